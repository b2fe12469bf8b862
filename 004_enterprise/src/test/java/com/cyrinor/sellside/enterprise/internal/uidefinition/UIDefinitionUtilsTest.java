/*
 * Checks how UIDefinitionUtils derives script files and script handlers from the UI definitions
 * found through the loader. Definitions are put into UIDefinitionHost, which is installed before
 * each test and uninstalled after it, and the channel repository answers type code 52 throughout.
 * A script handler value is split at its last dash into a file and a handler name. A definition
 * whose handler was never set yields js/UIScriptHandler.js with defaultHandler.
 */
package com.cyrinor.sellside.enterprise.internal.uidefinition;

import static com.cyrinor.sellside.enterprise.internal.uidefinition.loader.UIDefinitionHost.define;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinitionCtnr;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionUtils.ScriptHandlerReference;
import com.cyrinor.sellside.enterprise.internal.uidefinition.loader.UIDefinitionHost;

import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UIDefinitionUtilsTest
{
    private final Repository channel = mock(Repository.class);

    @BeforeEach
    void startHost()
    {
        UIDefinitionHost.install();
        when(channel.getTypeCode()).thenReturn(52);
    }

    @AfterEach
    void clearHost()
    {
        UIDefinitionHost.uninstall();
    }

    /**
     * Each parameter answers only its type reference and its visibility, the two properties this
     * test varies.
     */
    private static ConfigurationParameterDefinition parameter(String type, boolean visible)
    {
        ConfigurationParameterDefinition definition = mock(ConfigurationParameterDefinition.class);
        when(definition.getTypeReference()).thenReturn(type);
        when(definition.isVisible()).thenReturn(visible);
        return definition;
    }

    @Test
    void scriptFilesOfTheVisibleParametersAreAggregated()
    {
        // Definitions are keyed by type and context. For type code 52 the B2C one is found
        // directly and the ENTERPRISE one through fallback, as UIDefinitionLoaderTest checks.
        define("types.Text", UIContext.B2C, "f", null, "js/Text.js-edit");
        define("types.Image", UIContext.ENTERPRISE, "f", null, null);
        define("types.Link", UIContext.CHANNEL, "f", null, "js/Link.js-pick");
        // Link is not visible and None has no definition, so neither adds a file.
        List<ConfigurationParameterDefinition> parameters = Arrays.asList(parameter("types.Text", true),
                        parameter("types.Image", true), parameter("types.Link", false), parameter("types.None", true));
        ConfigurationParameterDefinitionCtnr ctnr = mock(ConfigurationParameterDefinitionCtnr.class);
        when(ctnr.getConfigurationParameterDefinitions()).thenReturn(parameters);

        // The expected set holds Text's file without its handler suffix, plus the default file
        // coming from Image, whose handler was left unset. Equal file names would collapse in the
        // set.
        assertEquals(new HashSet<>(Arrays.asList("js/Text.js", "js/UIScriptHandler.js")),
                        UIDefinitionUtils.INSTANCE.getAggregateScriptFiles(ctnr, channel));

        ScriptHandlerReference handler = UIDefinitionUtils.INSTANCE.getScriptHandler("types.Image", channel);
        assertEquals("js/UIScriptHandler.js", handler.getScriptFile());
        assertEquals("defaultHandler", handler.getScriptHandlerName());
        // A type without any definition gives null rather than an exception.
        assertNull(UIDefinitionUtils.INSTANCE.getScriptHandler("types.None", channel));
    }

    @Test
    void scriptHandlerReferenceSplitsAtTheLastDashAndRejectsIncompleteOnes()
    {
        define("types.Date", UIContext.B2C, "f", null, "js/date-picker.js-open");
        // js/date-picker.js-open contains two dashes. Splitting at the last one keeps
        // js/date-picker.js as the file and open as the name.
        ScriptHandlerReference handler = UIDefinitionUtils.INSTANCE.getScriptHandler("types.Date", channel);
        assertEquals("js/date-picker.js", handler.getScriptFile());
        assertEquals("open", handler.getScriptHandlerName());

        // A value without a dash, with nothing after the dash, or with nothing before it raises
        // IllegalArgumentException in each case. Redefining types.Wrong for B2C stores each value
        // under the same key, replacing the one before.
        for (String wrong : Arrays.asList("js/Text.js", "js/Text.js-", "-open"))
        {
            define("types.Wrong", UIContext.B2C, "f", null, wrong);
            assertThrows(IllegalArgumentException.class,
                            () -> UIDefinitionUtils.INSTANCE.getScriptHandler("types.Wrong", channel), wrong);
        }
    }
}
