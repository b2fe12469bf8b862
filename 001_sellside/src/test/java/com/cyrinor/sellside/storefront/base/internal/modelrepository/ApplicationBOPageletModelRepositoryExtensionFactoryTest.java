/*
 * Checks that the pagelet model repository extension for an application is built from its
 * application type. The type's cartridge names and ID produce an engine context. The repository
 * then reports that context's ID, the application it extends, and the type as its only application
 * type. The factory comes from the object graph, so the context factory and the named overriding
 * filter are bound before it is requested.
 */
package com.cyrinor.sellside.storefront.base.internal.modelrepository;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.beehive.foundation.util.LRUHashMap;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.model.EMFPageletModelRepositoryContextFactory;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepositoryFunction;
import com.cyrinor.sellside.pmc.internal.modelrepository.PageletModelRepositoryFilterForOverriding;
import com.google.inject.name.Names;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ApplicationBOPageletModelRepositoryExtensionFactoryTest
{
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    @Test
    void repositoryOfTheApplicationTypesCartridgesIsFilteredForOverriding()
    {
        ApplicationType type = mock(ApplicationType.class);
        when(type.getID()).thenReturn("cyrinor.B2CResponsive");
        // The context factory stub matches only this exact list, in this order, together with the
        // type ID.
        when(type.getCartridgeNamesList()).thenReturn(Arrays.asList("app_sf_base", "app_sf_b2c"));
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getApplicationType()).thenReturn(type);
        // A named overrides cache returned as a named object of the application, holding an entry
        // under the context ID that the context factory returns.
        LRUHashMap<String, Map<String, String>> overrides = new LRUHashMap<>("PageletModelOverridesCache", 10);
        overrides.put("b2c-context", new HashMap<>());
        when(application.getNamedObject("PageletModelOverridesCache")).thenReturn(overrides);
        EMFEngineContext context = mock(EMFEngineContext.class);
        when(context.getContextId()).thenReturn("b2c-context");
        EMFPageletModelRepositoryContextFactory contexts = mock(EMFPageletModelRepositoryContextFactory.class);
        when(contexts.createContext(Arrays.asList("app_sf_base", "app_sf_b2c"), "cyrinor.B2CResponsive")).thenReturn(context);
        NamingMgr.register(EMFPageletModelRepositoryContextFactory.class, contexts);
        // Requested only after this binding exists, so an injection of the named function resolves
        // to the overriding filter.
        NamingMgr.install(binder -> binder.bind(ApplicationBOPageletModelRepositoryFunction.class)
                        .annotatedWith(Names.named("FilterForModelOverriding")).to(PageletModelRepositoryFilterForOverriding.class));

        ApplicationBOPageletModelRepository repository = (ApplicationBOPageletModelRepository)NamingMgr.getObjectGraph()
                        .getInstance(ApplicationBOPageletModelRepositoryExtensionFactory.class).createExtension(application);

        assertEquals("b2c-context", repository.getContextId());
        assertSame(application, repository.getExtendedObject());
        // The repository covers exactly one application type, the application's own.
        assertEquals(Collections.singleton(type), repository.getApplicationTypes());
    }
}
