/*
 * Tests GetConfigurationPanelWebformValues, which gathers the submitted values of one form
 * parameter into the map stored under "FormValues". The form and the parameter ID are taken from
 * the dictionary. A field with one submitted value maps to a String and a field with several maps
 * to a list. The parameter's own value is included only when it has fields.
 */
package com.cyrinor.sellside.preview.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.webform.FormDefinition;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeSet;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.Test;

class GetConfigurationPanelWebformValuesTest
{
    /**
     * A spy, so getFormValues can be stubbed for a field with several submitted values while the
     * rest of the dictionary works normally.
     */
    private final PipelineDictionary dict = spy(new PipelineDictionaryImpl());

    private final FormDefinition definition = mock(FormDefinition.class);

    private final Form form = new Form("PreviewWebform", null, definition);

    @Test
    void submittedValuesAreKeyedByFieldAndParameterNames()
    {
        when(definition.getQualifiedName()).thenReturn("PreviewWebform");
        // Submission keys are taken from getQualifiedName rather than spelled out, so the tests do
        // not depend on their format.
        FormParameter date = new FormParameter(form, null, "PreviewDate", true);
        FormField day = new FormField(date, "day");
        FormField time = new FormField(date, "time");
        // A field with no submitted value; it must not show up in the result, and the "fixed"
        // there is the parameter's own value.
        new FormField(date, "fixed");
        dict.setFormValue(day.getQualifiedName(), "2031-05-06");
        // Two values for the time field; the expected map holds them as a list in the same order.
        doReturn(new String[] { "10:30", "11:00" }).when(dict).getFormValues(time.getQualifiedName());
        dict.setFormValue(date.getQualifiedName(), "fixed");
        dict.put("ConfigurationPanelWebform", form);
        dict.put("PreviewConfigurationAttributeID", PreviewConfigurationAttributeSet.PreviewDate);

        new GetConfigurationPanelWebformValues().execute(dict);

        Map<String, Object> expected = new HashMap<>();
        expected.put("day", "2031-05-06");
        expected.put("time", Arrays.asList("10:30", "11:00"));
        expected.put("PreviewDate", "fixed");
        assertEquals(expected, dict.get("FormValues"));
    }

    @Test
    void parameterWithoutFieldsGivesNoValues()
    {
        // The parameter has no fields, so even its own submitted value is expected to be left out,
        // giving an empty map.
        new FormParameter(form, null, "PreviewDate", true);
        dict.setFormValue(form.getParameter("PreviewDate").getQualifiedName(), "fixed");
        dict.put("ConfigurationPanelWebform", form);
        dict.put("PreviewConfigurationAttributeID", PreviewConfigurationAttributeSet.PreviewDate);

        new GetConfigurationPanelWebformValues().execute(dict);

        assertTrue(dict.<Map<?, ?>>get("FormValues").isEmpty());
    }
}
