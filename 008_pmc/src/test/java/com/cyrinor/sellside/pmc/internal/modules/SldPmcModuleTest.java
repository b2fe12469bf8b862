/*
 * Checks the injection wiring of the page module. After the host is installed, the injector from
 * the naming manager must give each service as its expected implementation and return the same
 * object on a second lookup. The model-overriding filter must be reachable only under its name,
 * and the placeholder stack registry must return a new registry once a new request has started.
 * The host is installed before each test and cleared after it, so each test reads its injector
 * from a freshly installed host.
 */
package com.cyrinor.sellside.pmc.internal.modules;

import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.capi.CacheTimeProvider;
import com.cyrinor.sellside.pmc.capi.PlaceholderUtils;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepositoryFunction;
import com.cyrinor.sellside.pmc.capi.rendering.page.PageEntryPointRenderer;
import com.cyrinor.sellside.pmc.capi.rendering.viewcontext.PageletEntryPointResolver;
import com.cyrinor.sellside.pmc.capi.rendering.viewcontext.ViewContextRenderer;
import com.cyrinor.sellside.pmc.internal.modelrepository.PageletModelRepositoryFilterForOverriding;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProvider;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderStackRegistryProviderImpl;
import com.cyrinor.sellside.pmc.internal.placeholder.PlaceholderUtilsImpl;
import com.cyrinor.sellside.pmc.internal.rendering.cache.CacheTimeProviderImpl;
import com.cyrinor.sellside.pmc.internal.rendering.page.PageEntryPointRendererImpl;
import com.cyrinor.sellside.pmc.internal.rendering.viewcontext.ViewContextRendererImpl;
import com.google.inject.ConfigurationException;
import com.google.inject.Injector;
import com.google.inject.Key;
import com.google.inject.name.Names;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.function.Executable;

class SldPmcModuleTest
{
    /**
     * Set in loadCartridge before every test and read by each lookup in this class.
     */
    private Injector injector;

    @BeforeEach
    void loadCartridge()
    {
        PmcHost.install();
        // Read only after install, so the graph is taken from the host this test just installed.
        injector = NamingMgr.getObjectGraph();
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    /**
     * Looks the type up twice: the first result must be an instance of the given implementation,
     * and the second must be the very same object. The instance is returned so a caller can go on
     * testing it, as is done with the placeholder registries below.
     */
    private <T> T singleton(Class<T> type, Class<? extends T> implementation)
    {
        T instance = injector.getInstance(type);
        assertInstanceOf(implementation, instance);
        assertSame(instance, injector.getInstance(type));
        return instance;
    }

    @Test
    void servicesAreBoundToTheirImplementationsOncePerInjector()
    {
        // The filter is bound under a name, so it is looked up by a named Key. The same type and
        // identity checks as in singleton follow.
        ApplicationBOPageletModelRepositoryFunction filter = injector.getInstance(
                        Key.get(ApplicationBOPageletModelRepositoryFunction.class, Names.named("FilterForModelOverriding")));
        assertInstanceOf(PageletModelRepositoryFilterForOverriding.class, filter);
        assertSame(filter, injector.getInstance(
                        Key.get(ApplicationBOPageletModelRepositoryFunction.class, Names.named("FilterForModelOverriding"))));

        singleton(PageEntryPointRenderer.class, PageEntryPointRendererImpl.class);
        singleton(ViewContextRenderer.class, ViewContextRendererImpl.class);
        // One implementation class serves two interfaces. Only its type is checked here, not
        // whether it is the same object as the ViewContextRenderer above.
        singleton(PageletEntryPointResolver.class, ViewContextRendererImpl.class);
        singleton(PlaceholderUtils.class, PlaceholderUtilsImpl.class);
        singleton(CacheTimeProvider.class, CacheTimeProviderImpl.class);
        PlaceholderStackRegistryProvider registries = singleton(PlaceholderStackRegistryProvider.class,
                        PlaceholderStackRegistryProviderImpl.class);

        // the registry of placeholder stacks belongs to the request
        PmcHost.startRequest(mock(ApplicationBO.class));
        // Within one request the provider hands back one registry each time.
        assertSame(registries.get(), registries.get());
        Object first = registries.get();
        // Starting a second request must give a different registry, so placeholder stacks do not
        // carry over from one request to the next.
        PmcHost.startRequest(mock(ApplicationBO.class));
        assertNotSame(first, registries.get());
    }

    @Test
    void filterIsOnlyBoundUnderItsName()
    {
        // No unnamed binding exists for the interface, so a plain lookup must fail with a
        // ConfigurationException rather than build something on its own.
        Executable unnamed = () -> injector.getInstance(ApplicationBOPageletModelRepositoryFunction.class);
        assertThrows(ConfigurationException.class, unnamed);
    }
}
