/*
 * Checks UpdateConfigurationFormParameterValues, which changes the values of one parameter of the
 * form kept in the session under "WebForm_" plus the container's UUID. The configured ProcessMode
 * chooses between adding, removing and replacing, with adding when none is set, and a changed
 * parameter becomes overloading. startHost builds the form and its two parameters. Each run()
 * creates, configures, initialises and executes a new pipelet, so state carries over between runs
 * only through the form.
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
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinitionCtnr;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterOverloadingInfo;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterCtnrWebForm;
import com.cyrinor.sellside.enterprise.internal.request.ConfigurationParameterFormParameter;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdateConfigurationFormParameterValuesTest
{
    private final SessionMgr sessionMgr = mock(SessionMgr.class);

    private final ConfigurationParameterCtnr ctnr = mock(ConfigurationParameterCtnr.class);

    /**
     * The form lives for the whole test, and the session mock hands out this same instance for
     * "WebForm_ctnr-1".
     */
    private final ConfigurationParameterCtnrWebForm form = new ConfigurationParameterCtnrWebForm("ctnr-1", null);

    private ConfigurationParameterFormParameter tags;

    private ConfigurationParameterFormParameter title;

    @BeforeEach
    void startHost()
    {
        Session session = mock(Session.class);
        when(session.getObject("WebForm_ctnr-1")).thenReturn(form);
        when(sessionMgr.getCurrentSession()).thenReturn(session);
        NamingMgr.register(SessionMgr.class, sessionMgr);
        when(ctnr.getUUID()).thenReturn("ctnr-1");
        ConfigurationParameterDefinition tagsDefinition = definition("tags", true);
        ConfigurationParameterDefinition titleDefinition = definition("title", false);
        List<ConfigurationParameterDefinition> definitions = Arrays.asList(tagsDefinition, titleDefinition);
        ConfigurationParameterDefinitionCtnr definitionCtnr = mock(ConfigurationParameterDefinitionCtnr.class);
        when(definitionCtnr.getConfigurationParameterDefinitions()).thenReturn(definitions);
        when(ctnr.getConfigurationParameterDefinitionCtnr()).thenReturn(definitionCtnr);
        // Both parameters start inherited, so neither is overloading; tags holds red and blue, and
        // title holds Old. The tests read them after each run, so they are the objects the pipelet
        // reaches through the form.
        tags = ConfigurationParameterFormParameter.createFormParameter(form, tagsDefinition,
                        inherited(Arrays.asList("red", "blue")), null);
        title = ConfigurationParameterFormParameter.createFormParameter(form, titleDefinition, inherited("Old"), null);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static ConfigurationParameterDefinition definition(String name, boolean multiple)
    {
        ConfigurationParameterDefinition definition = mock(ConfigurationParameterDefinition.class);
        when(definition.getName()).thenReturn(name);
        when(definition.isMultiple()).thenReturn(multiple);
        return definition;
    }

    private static ParameterOverloadingInfo inherited(Object value)
    {
        ParameterOverloadingInfo info = mock(ParameterOverloadingInfo.class);
        when(info.getEffectiveValue()).thenReturn(value);
        when(info.hasParentContainer()).thenReturn(true);
        return info;
    }

    /**
     * ProcessMode must be put into the configuration before init(), and null leaves the default.
     * Values may be an array, a collection, an iterator or a single object.
     */
    private int run(String processMode, String parameter, Object values) throws Exception
    {
        UpdateConfigurationFormParameterValues pipelet = new UpdateConfigurationFormParameterValues();
        NamingMgr.injectMembers(pipelet);
        if (processMode != null)
        {
            pipelet.getConfiguration().put("ProcessMode", processMode);
        }
        pipelet.init();
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ConfigurationParameterCtnr", ctnr);
        dict.put("ConfigurationFormParameterName", parameter);
        dict.put("Values", values);
        return pipelet.execute(dict);
    }

    @Test
    void valuesAreAddedReplacedOrRemovedAndMarkTheParameterOverloaded() throws Exception
    {
        assertFalse(tags.isOverloading());
        // Adding appends after the inherited values: [red, blue] plus [green, black] gives [red,
        // blue, green, black], and the parameter becomes overloading.
        assertEquals(1, run(null, "tags", new String[] { "green", "black" }));
        assertEquals(Arrays.asList("red", "blue", "green", "black"), tags.getValue());
        assertTrue(tags.isOverloading());

        // Removing blue and black leaves [red, green]. Replacing with an iterator over white and
        // grey then leaves exactly those two.
        assertEquals(1, run("Remove", "tags", Arrays.asList("blue", "black")));
        assertEquals(Arrays.asList("red", "green"), tags.getValue());

        assertEquals(1, run("Replace", "tags", Arrays.asList("white", "grey").iterator()));
        assertEquals(Arrays.asList("white", "grey"), tags.getValue());

        // title is single-valued. Adding New and Newer keeps only New, and after removing New and
        // replacing with an empty list it still reads New.
        assertEquals(1, run("Add", "title", Arrays.asList("New", "Newer")));
        assertEquals("New", title.getValue());
        assertEquals(1, run("Remove", "title", "New"));
        assertEquals(1, run("Replace", "title", Collections.emptyList()));
        assertEquals("New", title.getValue());
        assertTrue(title.isOverloading());
    }

    @Test
    void missingInputUnknownModeOrMissingFormIsAnError() throws Exception
    {
        // A null Values or a null parameter name throws PipeletExecutionException. An unknown mode
        // such as Append throws IllegalArgumentException within run.
        assertThrows(PipeletExecutionException.class, () -> run(null, "tags", null));
        assertThrows(PipeletExecutionException.class, () -> run(null, null, "x"));
        assertThrows(IllegalArgumentException.class, () -> run("Append", "tags", "x"));

        // An unknown parameter name still returns 1 and leaves tags unchanged.
        assertEquals(1, run(null, "unknown", "x"));
        assertEquals(Arrays.asList("red", "blue"), tags.getValue());

        // A container whose UUID has no stored form, or no current session at all, gives exit 2.
        when(ctnr.getUUID()).thenReturn("ctnr-2");
        assertEquals(2, run(null, "tags", "x"));
        when(sessionMgr.getCurrentSession()).thenReturn(null);
        assertEquals(2, run(null, "tags", "x"));
    }
}
