/*
 * Checks that DispatchConfigurationParameterTypeAction finds which configuration parameter's
 * submit button was pressed and then jumps to the dispatch pipeline defined for that parameter's
 * type. The button's form key is the parameter's qualified name plus "_select". Before each test,
 * startHost installs UIDefinitionHost, defines the Link and Image types, and puts a
 * ContentRepository and a ConfigurationParameterCtnr with two definitions into the dictionary.
 * After each test, clearHost uninstalls the host. Exit 1 means a jump target was set; exit 2 means
 * the pipeline goes on without one.
 */
package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import static com.cyrinor.sellside.enterprise.internal.uidefinition.loader.UIDefinitionHost.define;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinitionCtnr;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.sellside.enterprise.internal.uidefinition.UIContext;
import com.cyrinor.sellside.enterprise.internal.uidefinition.loader.UIDefinitionHost;

import java.util.Arrays;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class DispatchConfigurationParameterTypeActionTest
{
    private final DispatchConfigurationParameterTypeAction pipelet = new DispatchConfigurationParameterTypeAction();

    private PipelineDictionary dict;

    @BeforeEach
    void startHost()
    {
        UIDefinitionHost.install();
        // Link gets "ViewLink-Select" as its dispatch pipeline, while Image is defined with none,
        // which the second test relies on.
        define("types.Link", UIContext.B2C, "f", "ViewLink-Select", null);
        define("types.Image", UIContext.CHANNEL, "f", null, null);
        List<ConfigurationParameterDefinition> definitions = Arrays.asList(definition("title", "types.Link"),
                        definition("image", "types.Image"));
        ConfigurationParameterDefinitionCtnr definitionCtnr = mock(ConfigurationParameterDefinitionCtnr.class);
        when(definitionCtnr.getConfigurationParameterDefinitions()).thenReturn(definitions);
        ConfigurationParameterCtnr ctnr = mock(ConfigurationParameterCtnr.class);
        when(ctnr.getConfigurationParameterDefinitionCtnr()).thenReturn(definitionCtnr);
        Repository repository = mock(Repository.class);
        when(repository.getTypeCode()).thenReturn(52);
        dict = new PipelineDictionaryImpl();
        dict.put("ContentRepository", repository);
        dict.put("ConfigurationParameterCtnr", ctnr);
    }

    @AfterEach
    void clearHost()
    {
        UIDefinitionHost.uninstall();
    }

    /**
     * The qualified name is "app_sf:Teaser-" plus the name, and the form keys in the tests are
     * built from it.
     */
    private static ConfigurationParameterDefinition definition(String name, String type)
    {
        ConfigurationParameterDefinition definition = mock(ConfigurationParameterDefinition.class);
        when(definition.getName()).thenReturn(name);
        when(definition.getQualifiedName()).thenReturn("app_sf:Teaser-" + name);
        when(definition.getTypeReference()).thenReturn(type);
        return definition;
    }

    @Test
    void submitButtonOfAParameterJumpsToTheDispatchPipelineOfItsType() throws Exception
    {
        // The title parameter's key is its qualified name with "_select" appended.
        dict.setFormValue("app_sf:Teaser-title_select", "Select");

        assertEquals(1, pipelet.execute(dict));

        assertEquals("ViewLink-Select", dict.get("JumpTarget"));
        // The pressed button's form value is expected to be reset to an empty string.
        assertEquals("", dict.getFormValue("app_sf:Teaser-title_select"));
        assertEquals("app_sf:Teaser-title", dict.getFormValue("SelectedConfigurationParameterQualifiedName"));
        assertEquals("title", dict.getFormValue("SelectedConfigurationParameterName"));
    }

    @Test
    void noButtonOrATypeWithoutDispatchPipelineGoesOnWithoutJump() throws Exception
    {
        // "titles" is not the "_select" key of any parameter, so no button counts as pressed and
        // no parameter is selected.
        dict.setFormValue("app_sf:Teaser-titles", "other");
        assertEquals(2, pipelet.execute(dict));
        assertNull(dict.getFormValue("SelectedConfigurationParameterName"));

        dict.setFormValue("app_sf:Teaser-image_select", "Select");
        assertEquals(2, pipelet.execute(dict));
        assertNull(dict.get("JumpTarget"));
        // The image button is recognised and the parameter is still recorded as selected, but with
        // no dispatch pipeline there is no jump target and the exit is 2.
        assertEquals("image", dict.getFormValue("SelectedConfigurationParameterName"));

        dict.remove("ContentRepository");
        // ContentRepository is required; without it the pipelet is expected to throw
        // NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> pipelet.execute(dict));
    }
}
