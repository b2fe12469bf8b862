/*
 * Tests the lookup extension that the factory creates for an application, which finds pagelet
 * entry points and view contexts either by an id plus an explicit resource set or by the id alone.
 * Setup installs the test host and mocks an application of type "b2c" whose model repository lists
 * the resource sets "app_sf" and "app_custom". It seeds the override cache with one mapping and
 * routes the application through its persistent object to one content repository domain. The
 * factory is member-injected and asked for its extension once per test. The tests then stub the
 * host's entry-point and view-context services for each id and resource set and check which
 * stubbed object comes back.
 */
package com.cyrinor.sellside.pmc.internal.rendering.systemmanaged;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.foundation.util.LRUHashMap;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.ApplicationBOLookupSystemManagedItem;
import com.cyrinor.sellside.pmc.internal.modelrepository.PageletModelRepositoryFilterForOverriding;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

@SuppressWarnings({ "unchecked", "rawtypes" })
class ApplicationBOLookupSystemManagedItemFactoryTest
{
    // Mocked application that the extension is built for; its extensions supply the model
    // repository and the persistent object, and its named objects supply the override cache.
    private final ApplicationBO applicationBO = mock(ApplicationBO.class);

    private final ApplicationBOPageletModelRepository repository = mock(ApplicationBOPageletModelRepository.class);

    // Domain that the sharing service returns for the application; every host lookup stub below is
    // keyed on this instance, so a lookup against any other domain misses the stubs and gets null.
    private final Domain contentRepository = mock(Domain.class);

    private ApplicationBOLookupSystemManagedItem lookups;

    @BeforeEach
    void createExtension()
    {
        // Runs first because the later when() calls stub the host's SHARING, ENTRY_POINTS and
        // VIEW_CONTEXTS members; clearHost undoes it after each test.
        PmcHost.install();
        ApplicationType type = mock(ApplicationType.class);
        when(type.getID()).thenReturn("b2c");
        when(applicationBO.getApplicationType()).thenReturn(type);
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(repository);
        // A real LRUHashMap with capacity 100 is returned, so getCache below hands back a live map
        // that the test can clear and fill.
        when(applicationBO.getNamedObject("PageletModelOverridesCache")).thenReturn(
                        new LRUHashMap<String, Map<String, String>>("PageletModelOverridesCache", 100));
        Map<String, Map<String, String>> overrides = PageletModelRepositoryFilterForOverriding.getCache(applicationBO);
        overrides.clear();
        // The cache is keyed by application type id, so "b2c" matches the type stubbed above. The
        // one entry redirects the app_sf qualified name of the search page to the app_custom one.
        overrides.put("b2c", Collections.singletonMap("app_sf:page.search.pagelet2-Page", "app_custom:page.search.pagelet2-Page"));
        Application application = mock(Application.class);
        PersistentObjectBOExtension persistent = mock(PersistentObjectBOExtension.class);
        when(persistent.getPersistentObject()).thenReturn(application);
        when(applicationBO.getExtension(PersistentObjectBOExtension.class)).thenReturn(persistent);
        // The content repository is reached in three steps: the persistent-object extension, then
        // the Application, then the sharing service.
        when(PmcHost.SHARING.getContentRepositoryDomainByApplication(application)).thenReturn(contentRepository);
        // Order matters: when no override applies, the lookup is expected to try the last resource
        // set first.
        when(repository.getResourceSetIds()).thenReturn(Arrays.asList("app_sf", "app_custom"));

        ApplicationBOLookupSystemManagedItemFactory factory = new ApplicationBOLookupSystemManagedItemFactory();
        // Injection must happen before createExtension so that the factory's dependencies are set
        // when it builds the lookups.
        NamingMgr.injectMembers(factory);
        lookups = (ApplicationBOLookupSystemManagedItem)factory.createExtension(applicationBO);
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    // Mocks a model element that has nothing but a qualified name. The ReferenceableElement bound
    // lets one helper stub getQualifiedName for entry point definitions and context object
    // relations alike.
    private static <T extends com.cyrinor.beehive.emf.core.ReferenceableElement> T definition(Class<T> type,
                    String qualifiedName)
    {
        T definition = mock(type);
        when(definition.getQualifiedName()).thenReturn(qualifiedName);
        return definition;
    }

    @Test
    void entryPointsAreFoundByIdOrThroughTheirDefinitions()
    {
        PageletEntryPoint search = mock(PageletEntryPoint.class);
        PageletEntryPoint overriding = mock(PageletEntryPoint.class);
        PageletEntryPoint footer = mock(PageletEntryPoint.class);
        when(PmcHost.ENTRY_POINTS.getPageletEntryPointByID(contentRepository, "page.search.pagelet2-Page", "app_sf"))
                        .thenReturn(search);
        when(PmcHost.ENTRY_POINTS.getPageletEntryPointByID(contentRepository, "page.search.pagelet2-Page",
                        "app_custom")).thenReturn(overriding);
        when(PmcHost.ENTRY_POINTS.getPageletEntryPointByID(contentRepository, "include.footer.pagelet2-Include",
                        "app_sf")).thenReturn(footer);
        PageEntryPointDefinition searchDefinition = definition(PageEntryPointDefinition.class,
                        "app_custom:page.search.pagelet2-Page");
        when(repository.getPageEntryPointDefinition("app_sf:page.search.pagelet2-Page")).thenReturn(searchDefinition);
        ComponentEntryPointDefinition footerDefinition = definition(ComponentEntryPointDefinition.class,
                        "app_sf:include.footer.pagelet2-Include");
        when(repository.getComponentEntryPointDefinition("app_sf:include.footer.pagelet2-Include"))
                        .thenReturn(footerDefinition);

        // With a resource set given, the id and "app_sf" go straight to getPageletEntryPointByID,
        // so the override does not apply.
        assertSame(search, lookups.getLookup(PageletEntryPoint.class).getSystemManagedItem("page.search.pagelet2-Page",
                        "app_sf"));
        // not in the resource set asked for: the overriding definition names the entry point
        assertSame(overriding, lookups.getLookup(PageletEntryPoint.class).getSystemManagedItem("page.search.pagelet2-Page"));
        // no override: the resource sets are searched, the last one first
        assertSame(footer, lookups.getLookup(PageletEntryPoint.class).getSystemManagedItem("include.footer.pagelet2-Include"));
        // "unknown" has neither a definition nor a stubbed entry point in either resource set, so
        // the lookup gives null rather than throwing.
        assertNull(lookups.getLookup(PageletEntryPoint.class).getSystemManagedItem("unknown"));
    }

    @Test
    void viewContextsAreFoundByIdOrThroughTheirRelation()
    {
        ViewContext product = mock(ViewContext.class);
        when(PmcHost.VIEW_CONTEXTS.getViewContextByID("viewcontext.product", "app_custom", contentRepository))
                        .thenReturn(product);
        // The relation's qualified name carries the resource set "app_custom", so an id-only
        // lookup can resolve the view context through it.
        ContextObjectRelation relation = definition(ContextObjectRelation.class, "app_custom:viewcontext.product");
        when(repository.getContextObjectRelation("app_custom:viewcontext.product")).thenReturn(relation);

        assertSame(product, lookups.getLookup(ViewContext.class).getSystemManagedItem("viewcontext.product", "app_custom"));
        assertSame(product, lookups.getLookup(ViewContext.class).getSystemManagedItem("viewcontext.product"));
        // No relation is stubbed for this id, so the repository mock returns null and so does the
        // lookup.
        assertNull(lookups.getLookup(ViewContext.class).getSystemManagedItem("viewcontext.category"));
        // Only entry points and view contexts are supported; asking for any other item type fails
        // with an AssertionError.
        assertThrows(AssertionError.class, () -> lookups.getLookup(String.class));
    }
}
