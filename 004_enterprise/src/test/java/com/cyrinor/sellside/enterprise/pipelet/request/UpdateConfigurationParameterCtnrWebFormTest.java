/*
 * Tests the pipelet that writes a submitted form-parameter map into the web form that the current
 * session holds for a configuration parameter container. Setup registers a mocked SessionMgr whose
 * session returns the shared form under "WebForm_" plus the container UUID. Each test builds form
 * parameters bound to that form with the parameter helper, runs the pipelet on a fresh dictionary,
 * and then checks each parameter's overloading flag and value. The tests expect exit 1 when the
 * form is found and exit 2 when it cannot be resolved.
 */
package com.cyrinor.sellside.enterprise.pipelet.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.capi.webform.FormField;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterOverloadingInfo;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterCtnrWebForm;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterFormParameter;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdateConfigurationParameterCtnrWebFormTest
{
    /**
     * Shared by setup and the error test, which later re-stubs getCurrentSession to return null.
     */
    private final SessionMgr sessionMgr = mock(SessionMgr.class);

    private final ConfigurationParameterCtnr ctnr = mock(ConfigurationParameterCtnr.class);

    /**
     * Every parameter is created against this form, so the values the pipelet writes through the
     * session lookup can be read back from the parameter objects.
     */
    private final ConfigurationParameterCtnrWebForm form = new ConfigurationParameterCtnrWebForm("ctnr-1", null);

    @BeforeEach
    void startHost()
    {
        Session session = mock(Session.class);
        // The key pairs with the container UUID stubbed below; any other UUID gets the mock
        // default of null, so no form is found.
        when(session.getObject("WebForm_ctnr-1")).thenReturn(form);
        when(sessionMgr.getCurrentSession()).thenReturn(session);
        NamingMgr.register("SessionMgr", sessionMgr);
        when(ctnr.getUUID()).thenReturn("ctnr-1");
    }

    @AfterEach
    void clearHost()
    {
        // Clears every registration so the SessionMgr mock does not leak into other tests.
        NamingMgr.clear();
    }

    /**
     * Each parameter starts overloaded with its own effective value, and it has a parent container
     * only when a base value is given. For example, color has a null base and therefore no parent
     * to revert to.
     */
    private ConfigurationParameterFormParameter parameter(String name, boolean multiple, Object base, Object own)
    {
        ConfigurationParameterDefinition definition = mock(ConfigurationParameterDefinition.class);
        when(definition.getName()).thenReturn(name);
        when(definition.isMultiple()).thenReturn(multiple);
        ParameterOverloadingInfo info = mock(ParameterOverloadingInfo.class);
        when(info.getEffectiveValue()).thenReturn(own);
        when(info.getBaseValue()).thenReturn(base);
        when(info.hasParentContainer()).thenReturn(base != null);
        when(info.isOverloading()).thenReturn(true);
        return ConfigurationParameterFormParameter.createFormParameter(form, definition, info, null);
    }

    /**
     * Returns the pipelet's exit code; the container and the map are passed under the keys the
     * pipelet reads.
     */
    private int run(Map<String, Object> formParameters) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ConfigurationParameterCtnr", ctnr);
        dict.put("FormParameters", formParameters);
        return new UpdateConfigurationParameterCtnrWebForm().execute(dict);
    }

    @Test
    void submittedValuesGoIntoOverloadedParametersAndRevertedOnesTakeTheBaseValue() throws Exception
    {
        // Title is submitted with a "title_revert" key, so it falls back to "Base" and the plain
        // "title" value is ignored.
        ConfigurationParameterFormParameter title = parameter("title", false, "Base", "Own");
        // A "subtitle_overload" value of "false" also turns overloading off and restores the base
        // value.
        ConfigurationParameterFormParameter subtitle = parameter("subtitle", false, "Base sub", "Own sub");
        // Tags is multiple, so the submitted list is taken as is except for the blank " " entry,
        // which is dropped, leaving [x, y].
        ConfigurationParameterFormParameter tags = parameter("tags", true, Arrays.asList("a"), Arrays.asList("b"));
        // Color has no parent, so its blank "  " submission leaves it overloaded with a null value
        // rather than reverting it.
        ConfigurationParameterFormParameter color = parameter("color", false, null, "red");
        // Sub-fields of color are addressed as "color_pick" and "color_size" in the submitted map.
        FormField pick = new FormField(color, "pick");
        pick.addValue("red", true);
        pick.addValue("green", false);
        pick.addValue("blue", false);
        FormField size = new FormField(color, "size");
        Map<String, Object> submitted = new HashMap<>();
        submitted.put("title_revert", "x");
        submitted.put("title", "ignored");
        submitted.put("subtitle_overload", "false");
        submitted.put("tags", Arrays.asList("x", " ", "y"));
        submitted.put("color", "  ");
        submitted.put("color_pick", new String[] { "green", "blue" });
        submitted.put("color_size", "L");

        // Exit 1, although several submitted values were blank or ignored.
        assertEquals(1, run(submitted));

        assertFalse(title.isOverloading());
        assertEquals("Base", title.getValue());
        assertFalse(subtitle.isOverloading());
        assertEquals("Base sub", subtitle.getValue());
        assertTrue(tags.isOverloading());
        assertEquals(Arrays.asList("x", "y"), tags.getValue());
        assertTrue(color.isOverloading());
        assertNull(color.getValue());
        assertEquals(Arrays.asList("green", "blue"), pick.getValues());
        assertEquals("L", size.getValue());
    }

    @Test
    void missingInputOrFormIsAnError() throws Exception
    {
        // A null FormParameters map raises an exception instead of returning an exit code.
        assertThrows(PipeletExecutionException.class, () -> run(null));
        // Key "WebForm_ctnr-2" is not stubbed on the session, so the form lookup yields null and
        // the pipelet returns 2.
        when(ctnr.getUUID()).thenReturn("ctnr-2");
        assertEquals(2, run(new HashMap<>()));
        // With no current session at all, the pipelet also returns 2 instead of failing.
        when(sessionMgr.getCurrentSession()).thenReturn(null);
        assertEquals(2, run(new HashMap<>()));
    }
}
