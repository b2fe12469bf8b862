/*
 * Tests the pipelet that builds the preview configuration web form from an application's preview
 * model. Each test registers a mocked form manager and component manager with NamingMgr and puts a
 * mocked locale into the dictionary. The pipelet reads "ApplicationBO" from the dictionary and
 * looks up a form definition for each attribute of the model. It stores the result under
 * "PreviewWebform", and attributes whose definition fails to load are left out. An application
 * without a preview model gives the error exit. An empty model with no preview context set up
 * throws instead.
 */
package com.cyrinor.sellside.preview.pipelet;

import static com.cyrinor.sellside.preview.PreviewTestHost.attribute;
import static com.cyrinor.sellside.preview.PreviewTestHost.model;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.i18n.TimeZoneProvider;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormLoadingException;
import com.cyrinor.beehive.core.capi.webform.FormMgr;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.webform.FormDefinition;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.sellside.preview.PreviewTestHost;
import com.cyrinor.sellside.preview.capi.webform.PreviewFormParameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.TimeZone;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateConfigurationPanelWebformTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    /**
     * Reached by the pipelet only through NamingMgr, so it is registered in setUpHost;
     * formDefinition adds per-attribute stubs to it.
     */
    private final FormMgr formMgr = mock(FormMgr.class);

    /**
     * A real dictionary, so the form the pipelet puts in can be read back with get.
     */
    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    @BeforeEach
    void setUpHost()
    {
        // NamingMgr registration is static, so it is repeated before every test rather than done
        // once in a field initializer.
        NamingMgr.register(FormMgr.class, formMgr);
        NamingMgr.register(ComponentMgr.class, mock(ComponentMgr.class));
        dict.put("Locale", mock(LocaleInformation.class));
    }

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    /**
     * Stubs the form manager to return a definition with exactly one parameter, named like the
     * attribute and carrying the given optional flag. The lookup matches the attribute ID as both
     * second and third argument and accepts any first argument; other IDs get no stub and fall
     * back to Mockito's default.
     */
    private void formDefinition(String attributeID, boolean optional)
    {
        FormParameterDefinition parameter = mock(FormParameterDefinition.class);
        when(parameter.getName()).thenReturn(attributeID);
        when(parameter.isOptional()).thenReturn(optional);
        FormDefinition definition = mock(FormDefinition.class);
        when(definition.getParameters()).thenReturn(Collections.singletonList(parameter));
        when(formMgr.getFormDefinition(any(), eq(attributeID), eq(attributeID))).thenReturn(definition);
    }

    @Test
    void panelHasAParameterForEachAttributeWithAFormDefinition() throws Exception
    {
        // All three attributes carry a null value, and the model lists them in the order date,
        // flag, hidden.
        PreviewConfigurationAttribute<?> date = attribute("PreviewDate", null);
        PreviewConfigurationAttribute<?> flag = attribute("Flag", null);
        PreviewConfigurationAttribute<?> hidden = attribute("Hidden", null);
        ApplicationBO application = host.application("shop", model(date, flag, hidden));
        host.previewContext("PreviewContext4_shop", date, flag, hidden);
        formDefinition("PreviewDate", false);
        formDefinition("Flag", true);
        // Hidden's definition fails to load, so the expected parameter list below holds only
        // PreviewDate and Flag.
        when(formMgr.getFormDefinition(any(), eq("Hidden"), eq("Hidden"))).thenThrow(new FormLoadingException("none"));
        TimeZoneProvider timeZones = mock(TimeZoneProvider.class);
        when(timeZones.getCurrentTimeZone()).thenReturn(TimeZone.getTimeZone("Asia/Tokyo"));
        // The form's time zone comes from the time zone provider that the business object context
        // holds as a variable, so it is checked against Tokyo at the end.
        when(host.boContext.getVariable("CurrentTimeZoneProvider")).thenReturn(timeZones);
        dict.put("ApplicationBO", application);

        assertEquals(Pipelet.PIPELET_NEXT, new CreateConfigurationPanelWebform().execute(dict));

        Form form = dict.get("PreviewWebform");
        assertEquals("PreviewWebform", form.getID());
        // Parameter IDs are collected in form order, which must follow the model order with Hidden
        // skipped.
        List<String> ids = form.getParameters().stream().map(FormParameter::getID).collect(Collectors.toList());
        assertEquals(Arrays.asList("PreviewDate", "Flag"), ids);
        PreviewFormParameter dateParameter = (PreviewFormParameter)form.getParameter("PreviewDate");
        // assertSame shows that the parameter's value is the attribute object itself, not a copy.
        assertSame(date, dateParameter.getValue());
        // Not optional because formDefinition was called with false for PreviewDate.
        assertFalse(dateParameter.isOptional());
        assertEquals(TimeZone.getTimeZone("Asia/Tokyo"), form.getTimeZone());
    }

    @Test
    void applicationWithoutPreviewFails() throws Exception
    {
        // An application created with a null model makes the pipelet take the error exit rather
        // than throw.
        dict.put("ApplicationBO", host.application("plain", null));
        assertEquals(Pipelet.PIPELET_ERROR, new CreateConfigurationPanelWebform().execute(dict));

        // An empty model on an application with no preview context registered throws instead of
        // taking the error exit.
        dict.put("ApplicationBO", host.application("shop", model()));
        assertThrows(PipeletExecutionException.class, () -> new CreateConfigurationPanelWebform().execute(dict));
    }
}
