/*
 * Tests the pipelet that maps a pagelet's configuration parameters to search index attributes from
 * a content form record. Form keys are either a parameter's qualified name or
 * "qualifiedName|property" for a bean-typed value. Each key's value names the target attributes,
 * and a "<name>_AsCol" flag turns the parameter into its own non-standard attribute. The pipelet
 * records the indexed names in the custom value "IndexedQNames" on each target attribute and on
 * the configuration, and it sets "IndexedParameterSelected" to "true" or "false". The single test
 * runs twice against the same configuration, showing that a second form replaces rather than
 * merges the earlier mapping.
 */
package com.cyrinor.sellside.enterprise.pipelet.searchindex;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.LocalizableString;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterType;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ParameterValueHandler;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.search.capi.Attribute;
import com.cyrinor.component.search.capi.SearchIndexConfiguration;
import com.google.common.collect.Lists;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.junit.jupiter.api.Test;

class UpdateIndexedQNamesConfigurationTest
{
    /**
     * A parameter value type with bean properties, indexed per property.
     */
    public static class Link
    {
        /**
         * Only the getter names matter: url and title match the form keys "pd.Teaser-Link|url" and
         * "pd.Teaser-Link|title".
         */
        public String getUrl()
        {
            return null;
        }

        public String getTitle()
        {
            return null;
        }
    }

    /**
     * Resolves each parameter's type reference to the mocked type that carries its value handler.
     */
    private final PageletModelRepository pageletModel = mock(PageletModelRepository.class);

    /**
     * Builds a chain from the parameter's type reference (its qualified name plus "Type") through
     * the repository to a type whose handler reports valueType. With this chain, the pipelet can
     * tell String parameters from bean-typed ones such as Link.
     */
    private ConfigurationParameterDefinition parameter(String qualifiedName, Class<?> valueType)
    {
        ConfigurationParameterDefinition definition = mock(ConfigurationParameterDefinition.class);
        when(definition.getQualifiedName()).thenReturn(qualifiedName);
        when(definition.getTypeReference()).thenReturn(qualifiedName + "Type");
        LocalizableString displayName = mock(LocalizableString.class);
        when(definition.getDisplayName()).thenReturn(displayName);
        when(definition.getDescription()).thenReturn(displayName);
        ParameterValueHandler<?> handler = mock(ParameterValueHandler.class);
        // doReturn avoids the generic capture mismatch that when(...).thenReturn would hit with
        // the wildcard-typed handler.
        doReturn(valueType).when(handler).getConfigurationParameterValueType();
        ConfigurationParameterType type = mock(ConfigurationParameterType.class);
        doReturn(handler).when(type).getParameterValueHandler();
        when(pageletModel.getConfigurationParameterType(qualifiedName + "Type")).thenReturn(type);
        return definition;
    }

    /**
     * Asserts exit 1 on every call and returns the selection flag. The pagelet definition lists
     * only the parameters passed in.
     */
    private String update(SearchIndexConfiguration configuration, Map<String, Object> formRecord, ConfigurationParameterDefinition... parameters)
                    throws Exception
    {
        PageletDefinition definition = mock(PageletDefinition.class);
        when(definition.getConfigurationParameterDefinitions()).thenReturn(Arrays.asList(parameters));
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("SearchIndexConfiguration", configuration);
        dict.put("DefaultAttribute", new Attribute("default", "PageletPODataProvider", false));
        dict.put("ContentFormRecord", formRecord);
        dict.put("PageletDefinition", definition);
        dict.put("PageletModelRepository", pageletModel);
        assertEquals(1, new UpdateIndexedQNamesConfiguration().execute(dict));
        return dict.get("IndexedParameterSelected");
    }

    /**
     * The custom value holds an Iterator when several names are stored and a plain value when only
     * one is, so only iterators are copied into a list for comparison.
     */
    private static Object values(Object customValue)
    {
        return customValue instanceof Iterator ? Lists.newArrayList((Iterator<?>)customValue) : customValue;
    }

    @Test
    void selectedAttributesIndexTheParametersAndColumnsBecomeAttributes() throws Exception
    {
        LocaleInformation locale = mock(LocaleInformation.class);
        when(locale.getLocaleID()).thenReturn("en_US");
        SearchIndexConfiguration configuration = new SearchIndexConfiguration(locale);
        Attribute title = new Attribute("title", "PageletPODataProvider", true);
        Attribute keywords = new Attribute("keywords", "PageletPODataProvider", true);
        configuration.addToAttributes(title);
        configuration.addToAttributes(keywords);
        ConfigurationParameterDefinition text = parameter("pd.Teaser-Text", String.class);
        ConfigurationParameterDefinition link = parameter("pd.Teaser-Link", Link.class);
        Map<String, Object> form = new HashMap<>();
        form.put("pd.Teaser-Text", "title");
        // "unknown" matches no attribute in the configuration and has no effect; title collects
        // [Text, Link|url] in submission order.
        form.put("pd.Teaser-Link|url", Arrays.asList("keywords", "unknown", "title"));
        // The "on" flag creates a non-standard attribute named "pd.Teaser-Link", whose name is
        // appended to the configuration's list after the indexed names.
        form.put("pd.Teaser-Link_AsCol", "on");

        assertEquals("true", update(configuration, form, text, link));

        assertEquals(Arrays.asList("pd.Teaser-Text", "pd.Teaser-Link|url"), values(title.get("IndexedQNames")));
        assertEquals("pd.Teaser-Link|url", keywords.get("IndexedQNames"), "one target holds a single value");
        assertEquals(false, configuration.getAttributeByName("pd.Teaser-Link").isStandard());
        assertEquals(Arrays.asList("pd.Teaser-Text", "pd.Teaser-Link|url", "pd.Teaser-Link"),
                        values(configuration.getCustomValue("IndexedQNames").getValue()));

        // The second form replaces the first: title is left with an empty list, keywords holds
        // only the title property, and the column attribute disappears because its flag is absent.
        form.clear();
        form.put("pd.Teaser-Link|title", "keywords");
        assertEquals("true", update(configuration, form, text, link));
        assertEquals(Arrays.asList(), values(title.get("IndexedQNames")));
        assertEquals(Arrays.asList("pd.Teaser-Link|title"), values(keywords.get("IndexedQNames")));
        assertNull(configuration.getAttributeByName("pd.Teaser-Link"), "the column is dropped with its flag");
        assertEquals(Arrays.asList("pd.Teaser-Link|title"), values(configuration.getCustomValue("IndexedQNames").getValue()));
        // With nothing selected, the flag is "false", though the exit is still 1.
        assertEquals("false", update(configuration, new HashMap<>(), text));
    }
}
