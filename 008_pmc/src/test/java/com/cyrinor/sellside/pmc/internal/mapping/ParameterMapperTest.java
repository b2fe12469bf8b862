/*
 * Tests ParameterMapper, which copies values from a source map into a target map when content
 * passes between a slot and a pagelet. The Builder takes both maps and a PageletModelRepository,
 * then one source and one target element. map() finds the definition linking them: a content entry
 * point extension for slot to pagelet, a slot inclusion for pagelet to slot. It renames source
 * entries through that definition's parameter mappings and configuration values through its
 * configuration mappings, with values resolved for the current request's locale. It also copies
 * the target's call parameters by name from the source. The request is set before each test and
 * cleared after it.
 */
package com.cyrinor.sellside.pmc.internal.mapping;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointExtensionDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ParameterMappingDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.SlotInclusionDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.Slot;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterContainerOverloadingInfo;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

@SuppressWarnings({ "unchecked", "rawtypes" })
class ParameterMapperTest
{
    private final PageletModelRepository repository = mock(PageletModelRepository.class);

    // Returned by the current request and used to resolve localizable and pagelet configuration
    // values.
    private final LocaleInformation locale = mock(LocaleInformation.class);

    // Both maps start empty for each test; the mapper reads the source and writes into the target
    // in place.
    private final Map<Object, Object> source = new HashMap<>();

    private final Map<Object, Object> target = new HashMap<>();

    @BeforeEach
    void startRequest()
    {
        Request request = mock(Request.class);
        when(request.getLocale()).thenReturn(locale);
        Request.setCurrent(request);
    }

    @AfterEach
    void clearHost()
    {
        Request.setCurrent(null);
    }

    // Mocks a call parameter definition with only a name and an optional flag.
    private static Parameter parameter(String name, boolean optional)
    {
        Parameter parameter = mock(Parameter.class);
        when(parameter.getName()).thenReturn(name);
        when(parameter.isOptional()).thenReturn(optional);
        return parameter;
    }

    // Mocks a source-to-target name pair, used for both parameter and configuration mappings.
    private static ParameterMappingDefinition mapping(String from, String to)
    {
        ParameterMappingDefinition mapping = mock(ParameterMappingDefinition.class);
        when(mapping.getSource()).thenReturn(from);
        when(mapping.getTarget()).thenReturn(to);
        return mapping;
    }

    // The mapper picks a definition by comparing this referenced name with the element's qualified
    // name.
    private static NamedElementReference reference(String name)
    {
        NamedElementReference reference = mock(NamedElementReference.class);
        when(reference.getReferencedName()).thenReturn(name);
        return reference;
    }

    @Test
    void pageletInASlotGetsMappedSlotValuesAndItsCallParameters()
    {
        Slot slot = mock(Slot.class);
        when(slot.getDefinitionQualifiedName()).thenReturn("app:slot.teasers");
        ConfigurationParameter headline = mock(ConfigurationParameter.class);
        ConfigurationParameterDefinition headlineDefinition = mock(ConfigurationParameterDefinition.class);
        when(headlineDefinition.isLocalizable()).thenReturn(true);
        when(headline.getConfigurationParameterDefinition()).thenReturn(headlineDefinition);
        when(headline.getValue(locale)).thenReturn("Neu");
        when(slot.getConfigurationParametersAsMap()).thenReturn(Collections.singletonMap("Headline", headline));
        Pagelet teaser = mock(Pagelet.class);
        when(teaser.getDefinitionQualifiedName()).thenReturn("app:pagelet.teaser");
        PageletDefinition teaserDefinition = mock(PageletDefinition.class);
        when(repository.getPageletDefinition("app:pagelet.teaser")).thenReturn(teaserDefinition);
        // This extension points at another slot, so only the second one, whose reference matches
        // "app:slot.teasers", may be used.
        ContentEntryPointExtensionDefinition other = mock(ContentEntryPointExtensionDefinition.class);
        NamedElementReference otherSlot = reference("app:slot.other");
        when(other.getContentEntryPointDefinition()).thenReturn(otherSlot);
        ContentEntryPointExtensionDefinition extension = mock(ContentEntryPointExtensionDefinition.class);
        NamedElementReference teaserSlot = reference("app:slot.teasers");
        when(extension.getContentEntryPointDefinition()).thenReturn(teaserSlot);
        // "Missing" has no source entry, so no Category key appears in the target.
        List parameterMappings = Arrays.asList(mapping("ProductBO", "Product"), mapping("Missing", "Category"));
        when(extension.getParameterMappings()).thenReturn(parameterMappings);
        // Headline is localizable, so its value is read for the request locale ("Neu") and stored
        // under Subtitle.
        List configurationMappings = Collections.singletonList(mapping("Headline", "Subtitle"));
        when(extension.getConfigurationMappings()).thenReturn(configurationMappings);
        when(teaserDefinition.getContentEntryPointExtensionDefinitions()).thenReturn(Arrays.asList(other, extension));
        // Currency is copied although optional; Locale is absent from the source and is not added;
        // Title is absent from the source, so the target keeps its "kept".
        List callParameters = Arrays.asList(parameter("Product", false), parameter("Currency", true),
                        parameter("Locale", false), parameter("Title", false));
        when(teaserDefinition.getCallParameterDefinitions()).thenReturn(callParameters);
        // The source also holds Product directly, yet the target ends up with the value mapped
        // from ProductBO.
        source.put("ProductBO", "product-1");
        source.put("Currency", "EUR");
        source.put("Product", "not taken");
        target.put("Title", "kept");

        // Source and target are both set before build(); map() fills the target map passed to the
        // Builder.
        new ParameterMapper.Builder(source, target, repository).sourceSlot(slot).targetPagelet(teaser).build().map();

        Map<Object, Object> expected = new HashMap<>();
        expected.put("Product", "product-1");
        expected.put("Currency", "EUR");
        expected.put("Subtitle", "Neu");
        expected.put("Title", "kept");
        assertEquals(expected, target);
    }

    @Test
    void slotOfAPageletGetsTheValuesItsInclusionMapsWithInheritedConfiguration()
    {
        Pagelet page = mock(Pagelet.class);
        when(page.getDefinitionQualifiedName()).thenReturn("app:pagelet.page");
        // Pagelet configuration values come from its overloading info for the request locale; Rows
        // is not stubbed and so resolves to null, and RowCount never appears in the target.
        ParameterContainerOverloadingInfo values = mock(ParameterContainerOverloadingInfo.class);
        when(values.resolveConfigurationParameterValue("Columns", locale)).thenReturn(3);
        when(page.getOverloadingInfo()).thenReturn(values);
        Slot slot = mock(Slot.class);
        when(slot.getDefinitionQualifiedName()).thenReturn("app:slot.main");
        PageletDefinition pageDefinition = mock(PageletDefinition.class);
        when(repository.getPageletDefinition("app:pagelet.page")).thenReturn(pageDefinition);
        SlotInclusionDefinition inclusion = mock(SlotInclusionDefinition.class);
        NamedElementReference mainSlot = reference("app:slot.main");
        when(inclusion.getSlotDefinition()).thenReturn(mainSlot);
        List parameterMappings = Collections.singletonList(mapping("CategoryBO", "Category"));
        when(inclusion.getParameterMappings()).thenReturn(parameterMappings);
        List configurationMappings = Arrays.asList(mapping("Columns", "ColumnCount"), mapping("Rows", "RowCount"));
        when(inclusion.getConfigurationMappings()).thenReturn(configurationMappings);
        when(pageDefinition.getSlotInclusionDefinitions()).thenReturn(Collections.singletonList(inclusion));
        SlotDefinition slotDefinition = mock(SlotDefinition.class);
        // The slot's call parameters come from the repository's slot definition, not from the
        // pagelet's, and Sorting is copied from the source.
        List callParameters = Collections.singletonList(parameter("Sorting", true));
        when(slotDefinition.getCallParameterDefinitions()).thenReturn(callParameters);
        when(repository.getSlotDefinition("app:slot.main")).thenReturn(slotDefinition);
        source.put("CategoryBO", "category-1");
        source.put("Sorting", "name");

        new ParameterMapper.Builder(source, target, repository).sourcePagelet(page).targetSlot(slot).build().map();

        Map<Object, Object> expected = new HashMap<>();
        expected.put("Category", "category-1");
        expected.put("ColumnCount", 3);
        expected.put("Sorting", "name");
        assertEquals(expected, target);

        // a slot the pagelet definition does not include
        when(slot.getDefinitionQualifiedName()).thenReturn("app:slot.unknown");
        // With the slot renamed, no inclusion matches and map() raises AssertionError; a fresh
        // target keeps the earlier result intact.
        assertThrows(AssertionError.class, () -> new ParameterMapper.Builder(source, new HashMap<>(), repository)
                        .sourcePagelet(page).targetSlot(slot).build().map());
    }

    @Test
    void builderNeedsATarget()
    {
        // build() with a source but no target fails before any mapping, so the target stays
        // untouched.
        assertThrows(AssertionError.class,
                        () -> new ParameterMapper.Builder(source, target, repository).sourcePagelet(mock(Pagelet.class))
                                        .build());
        assertFalse(target.containsKey("Product"));
    }
}
