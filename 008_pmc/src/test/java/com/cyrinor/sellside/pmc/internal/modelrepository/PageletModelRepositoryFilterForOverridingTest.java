/*
 * Tests the repository function bound as "FilterForModelOverriding" in the graph that
 * PmcHost.install sets up, which wraps an application's pagelet model repository. A model whose
 * getOverrides names another model replaces that model's definitions with the same simple name.
 * The map from overridden to overriding qualified names is cached per context id in the
 * application's "PageletModelOverridesCache", and the wrapper sends lookups through it. Overriding
 * definitions receive a TypeAliasFactory that lists the overridden ones only while the
 * application's current repository has the same context.
 */
package com.cyrinor.sellside.pmc.internal.modelrepository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.util.LRUHashMap;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletModel;
import com.cyrinor.component.pmc.capi.definition.pagelet.TypeAliasFactory;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepositoryFunction;
import com.google.inject.Key;
import com.google.inject.name.Names;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

@SuppressWarnings({ "unchecked", "rawtypes" })
class PageletModelRepositoryFilterForOverridingTest
{
    // Its named-object and extension lookups are stubbed per test to supply the cache and the
    // current repository.
    private final ApplicationBO applicationBO = mock(ApplicationBO.class);

    /** the repository of the host's EMF engine the 001/004 factories wrap */
    private final ApplicationBOPageletModelRepository original = mock(ApplicationBOPageletModelRepository.class);

    // Shared by every mocked definition; the overridden definition is fetched by
    // getReferencedModelElement with this class.
    private final EClass pageletDefinitionClass = mock(EClass.class);

    private final PageletDefinition teaser = definition("app_sf:Teaser", "Teaser");

    private final PageletDefinition banner = definition("app_sf:Banner", "Banner");

    // Shares the simple name "Teaser" with teaser, which is how it is matched as teaser's
    // override; banner has no counterpart.
    private final PageletDefinition customTeaser = definition("app_custom:Teaser", "Teaser");

    private ApplicationBOPageletModelRepositoryFunction filter;

    @BeforeEach
    void loadCartridge()
    {
        // The host must be installed before getObjectGraph is used, and the request started with
        // the application whose cache is stubbed below.
        PmcHost.install();
        PmcHost.startRequest(applicationBO);
        // A new LRU map with capacity 100 is returned, and clear() empties it, so each test
        // computes the overrides again.
        when(applicationBO.getNamedObject("PageletModelOverridesCache")).thenReturn(
                        new LRUHashMap<String, Map<String, String>>("PageletModelOverridesCache", 100));
        PageletModelRepositoryFilterForOverriding.getCache(applicationBO).clear();
        filter = NamingMgr.getObjectGraph().getInstance(
                        Key.get(ApplicationBOPageletModelRepositoryFunction.class, Names.named("FilterForModelOverriding")));

        // base overrides nothing; custom overrides app_sf:base with its Teaser; orphan names a
        // model that getPageletModel does not stub and so yields null, and the expected map shows
        // it adds nothing.
        PageletModel base = model(null, teaser, banner);
        PageletModel custom = model("app_sf:base", customTeaser);
        PageletModel orphan = model("app_x:missing", definition("app_x:Teaser", "Teaser"));
        when(original.getExtendedObject()).thenReturn(applicationBO);
        when(original.getContextId()).thenReturn("b2c");
        when(original.getPageletModels()).thenReturn(Arrays.asList(base, custom, orphan));
        when(original.getPageletModel("app_sf:base")).thenReturn(base);
        when(original.getPageletDefinitions()).thenReturn(Arrays.asList(teaser, banner, customTeaser));
        when(original.getPageletDefinition("app_custom:Teaser")).thenReturn(customTeaser);
        when(original.getPageletDefinition("app_sf:Banner")).thenReturn(banner);
        // The overridden teaser can only be reached through getReferencedModelElement, not through
        // getPageletDefinition.
        when(original.getReferencedModelElement("app_sf:Teaser", pageletDefinitionClass)).thenReturn(teaser);
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    private PageletDefinition definition(String qualifiedName, String name)
    {
        PageletDefinition definition = mock(PageletDefinition.class);
        when(definition.getQualifiedName()).thenReturn(qualifiedName);
        when(definition.getName()).thenReturn(name);
        when(definition.eClass()).thenReturn(pageletDefinitionClass);
        return definition;
    }

    private static PageletModel model(String overrides, PageletDefinition... definitions)
    {
        PageletModel model = mock(PageletModel.class);
        when(model.getOverrides()).thenReturn(overrides);
        when(model.getPageletDefinitions()).thenReturn(Arrays.asList(definitions));
        return model;
    }

    @Test
    void overriddenDefinitionsAreReplacedByTheOverridingOnes()
    {
        ApplicationBOPageletModelRepository filtered = filter.apply(original);

        assertInstanceOf(ApplicationBOPageletModelRepositoryForOverriding.class, filtered);
        // Context "b2c" maps app_sf:Teaser to app_custom:Teaser, and app_x:Teaser is absent.
        assertEquals(Collections.singletonMap("app_sf:Teaser", "app_custom:Teaser"),
                        PageletModelRepositoryFilterForOverriding.getCache(applicationBO).get("b2c"));
        // The overridden name yields the overriding definition, while the overriding name and
        // unrelated names resolve as before.
        assertSame(customTeaser, filtered.getPageletDefinition("app_sf:Teaser"));
        assertSame(customTeaser, filtered.getPageletDefinition("app_custom:Teaser"));
        assertSame(banner, filtered.getPageletDefinition("app_sf:Banner"));
        // The overridden teaser is left out of the list and the remaining order is kept.
        assertEquals(Arrays.asList(banner, customTeaser), new ArrayList<>(filtered.getPageletDefinitions()));
        assertEquals("b2c", filtered.getContextId());

        // the overrides of a context are calculated once
        filter.apply(original);
        // The second apply reuses the cached map, so the model list is read only once.
        verify(original, times(1)).getPageletModels();
    }

    @Test
    void overridingDefinitionKnowsTheOverriddenOnesInItsContextOnly()
    {
        ApplicationBOPageletModelRepository filtered = filter.apply(original);
        // By the time the overridden name has been looked up, customTeaser has received its
        // TypeAliasFactory.
        filtered.getPageletDefinition("app_sf:Teaser");

        ArgumentCaptor<TypeAliasFactory> factory = ArgumentCaptor.forClass(TypeAliasFactory.class);
        verify(customTeaser).setTypeAliasFactory(factory.capture());
        // The factory checks the application's current repository; when that is the filtered one,
        // it applies and lists teaser as the alias.
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(filtered);
        assertTrue(factory.getValue().isApplicable());
        assertEquals(Collections.singletonList(teaser), new ArrayList<>(factory.getValue().getTypeAliases()));

        // A repository for context "b2b" gets an empty alias set, because the overrides were
        // worked out for "b2c".
        ApplicationBOPageletModelRepository other = mock(ApplicationBOPageletModelRepository.class);
        when(other.getContextId()).thenReturn("b2b");
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(other);
        assertEquals(Collections.emptySet(), factory.getValue().getTypeAliases());
        // The overridden definition itself never receives a factory.
        verify(teaser, times(0)).setTypeAliasFactory(any());
    }
}
