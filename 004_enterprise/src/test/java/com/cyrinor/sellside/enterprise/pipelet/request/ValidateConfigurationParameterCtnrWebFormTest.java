/*
 * Tests the pipelet that checks a submitted form-parameter map against a container's web form,
 * storing values and marking required parameters that are left empty. It uses the same session
 * lookup as the update test: "WebForm_" plus the container UUID resolves to the shared form. Setup
 * creates three parameters on that form: title, which is required and single; tags, which is
 * optional and multiple; and teaser, which is required and has the inherited base value
 * "Inherited". One test runs three rounds against the same parameters, showing how the invalid
 * flags are recomputed on each run.
 */
package com.cyrinor.sellside.enterprise.pipelet.request;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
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

class ValidateConfigurationParameterCtnrWebFormTest
{
    private final SessionMgr sessionMgr = mock(SessionMgr.class);

    private final ConfigurationParameterCtnr ctnr = mock(ConfigurationParameterCtnr.class);

    private final ConfigurationParameterCtnrWebForm form = new ConfigurationParameterCtnrWebForm("ctnr-1", null);

    /**
     * These three fields are rebuilt before each test, so their invalid flags start fresh.
     */
    private ConfigurationParameterFormParameter title;

    private ConfigurationParameterFormParameter tags;

    private ConfigurationParameterFormParameter teaser;

    @BeforeEach
    void startHost()
    {
        Session session = mock(Session.class);
        when(session.getObject("WebForm_ctnr-1")).thenReturn(form);
        when(sessionMgr.getCurrentSession()).thenReturn(session);
        NamingMgr.register("SessionMgr", sessionMgr);
        when(ctnr.getUUID()).thenReturn("ctnr-1");
        title = parameter("title", false, false, null);
        tags = parameter("tags", true, true, null);
        teaser = parameter("teaser", false, false, "Inherited");
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Only the optional flag and the base value vary. The effective value and isOverloading are
     * left at Mockito defaults of null and false, and a parent container exists only when a base
     * value is given.
     */
    private ConfigurationParameterFormParameter parameter(String name, boolean multiple, boolean optional, Object base)
    {
        ConfigurationParameterDefinition definition = mock(ConfigurationParameterDefinition.class);
        when(definition.getName()).thenReturn(name);
        when(definition.isMultiple()).thenReturn(multiple);
        when(definition.isOptional()).thenReturn(optional);
        ParameterOverloadingInfo info = mock(ParameterOverloadingInfo.class);
        when(info.getBaseValue()).thenReturn(base);
        when(info.hasParentContainer()).thenReturn(base != null);
        return ConfigurationParameterFormParameter.createFormParameter(form, definition, info, null);
    }

    private int run(Map<String, Object> formParameters) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ConfigurationParameterCtnr", ctnr);
        dict.put("FormParameters", formParameters);
        return new ValidateConfigurationParameterCtnrWebForm().execute(dict);
    }

    @Test
    void submittedValuesAreTakenAndAMissingRequiredValueFailsTheForm() throws Exception
    {
        Map<String, Object> submitted = new HashMap<>();
        submitted.put("title", "Hello");
        // A single string for the multiple tags parameter becomes a one-element list.
        submitted.put("tags", "one");
        // A revert key with an empty value still counts: teaser takes "Inherited", which satisfies
        // its required flag.
        submitted.put("teaser_revert", "");
        assertEquals(1, run(submitted));
        assertEquals("Hello", title.getValue());
        assertEquals(Arrays.asList("one"), tags.getValue());
        assertEquals("Inherited", teaser.getValue());
        assertFalse(form.isInvalid());

        // A blank title fails the required check, so the title and the whole form turn invalid and
        // the exit is 2.
        submitted.put("title", " ");
        // The empty entry is dropped, leaving [one, two]; tags stays valid.
        submitted.put("tags", Arrays.asList("one", "", "two"));
        assertEquals(2, run(submitted));
        assertTrue(title.isInvalid());
        assertEquals(Arrays.asList("one", "two"), tags.getValue());
        assertFalse(tags.isInvalid());
        assertTrue(form.isInvalid());

        // Without the revert key, teaser has no value, so it is invalid even though title is valid
        // again. This shows that title's earlier invalid flag is cleared on rerun.
        submitted.remove("teaser_revert");
        submitted.put("title", "Again");
        assertEquals(2, run(submitted));
        assertTrue(teaser.isInvalid());
        assertFalse(title.isInvalid());
    }

    @Test
    void missingInputOrFormIsAnError() throws Exception
    {
        // Null map throws; an unknown UUID or a missing session returns 2, as in the update test.
        assertThrows(PipeletExecutionException.class, () -> run(null));
        when(ctnr.getUUID()).thenReturn("ctnr-2");
        assertEquals(2, run(new HashMap<>()));
        when(sessionMgr.getCurrentSession()).thenReturn(null);
        assertEquals(2, run(new HashMap<>()));
    }
}
