/*
 * Tests that a product is accessible only when it is online, or when the product configuration
 * ignores the online flag. When any accessible catalog filter exists, an accessible filter must
 * also show the product, and that answer is cached per product. startHost registers mocked
 * providers and managers with NamingMgr, injects them into the handler and backs the cache with a
 * real LRUHashMap. It also links each product's business object context to a repository that
 * returns the shared filter list, which each test fills. clearHost empties NamingMgr between
 * tests.
 */
package com.cyrinor.sellside.application.b2c.capi.product;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.foundation.util.LRUHashMap;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;
import com.cyrinor.component.mvc.capi.filter.CatalogFilterBO;
import com.cyrinor.component.mvc.capi.filter.CatalogFilterBORepository;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.filter.CatalogFilterProductViewingProvider;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ProductBOAccessibilityHandlerImplTest
{
    /**
     * Unstubbed, getProductIgnoreOnline returns Mockito's default false.
     */
    private final ProductConfigurationProvider configuration = mock(ProductConfigurationProvider.class);

    private final CatalogFilterProductViewingProvider viewing = mock(CatalogFilterProductViewingProvider.class);

    /**
     * Returned by the mocked repository, so filters a test adds before calling the handler are the
     * ones it sees.
     */
    private final Collection<CatalogFilterBO> filters = new ArrayList<>();

    /**
     * Created with new; its dependencies come from NamingMgr.injectMembers in startHost, after the
     * mocks are registered.
     */
    private final ProductBOAccessibilityHandlerImpl handler = new ProductBOAccessibilityHandlerImpl();

    private BusinessObjectContext context;

    @BeforeEach
    void startHost()
    {
        PerformanceMgr performanceMgr = mock(PerformanceMgr.class);
        // Every performance measurement gets a sensor mock instead of Mockito's default null.
        when(performanceMgr.start(anyString(), anyString())).thenReturn(mock(RuntimeSensor.class));
        ComponentMgr componentMgr = mock(ComponentMgr.class);
        when(componentMgr.getGlobalComponentInstance("ProductCatalogFilterCache"))
                        .thenReturn(new LRUHashMap<>("ProductCatalogFilterCache", 10));
        NamingMgr.register(ProductConfigurationProvider.class, configuration);
        NamingMgr.register(CatalogFilterProductViewingProvider.class, viewing);
        NamingMgr.register(PerformanceMgr.class, performanceMgr);
        NamingMgr.register(ComponentMgr.class, componentMgr);
        NamingMgr.injectMembers(handler);
        CatalogFilterBORepository filterRepository = mock(CatalogFilterBORepository.class);
        when(filterRepository.getCatalogFilterBOs()).thenReturn(filters);
        when(filterRepository.getRepositoryID()).thenReturn("channel-filters");
        BusinessObjectRepositoryContext repositoryContext = mock(BusinessObjectRepositoryContext.class);
        when(repositoryContext.getRepository("CatalogFilterBORepository")).thenReturn(filterRepository);
        context = mock(BusinessObjectContext.class);
        // Each product's context reaches the filter repository by way of the repository context
        // variable and the repository name.
        when(context.getVariable("CurrentBusinessObjectRepositoryContext")).thenReturn(repositoryContext);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private ProductBO product(String id, boolean online)
    {
        ProductBO product = mock(ProductBO.class);
        when(product.getID()).thenReturn(id);
        when(product.isOnline()).thenReturn(online);
        // All products share one context, so all see the same filter list.
        when(product.getContext()).thenReturn(context);
        return product;
    }

    private static CatalogFilterBO filter(String id, boolean accessible)
    {
        CatalogFilterBO filter = mock(CatalogFilterBO.class);
        when(filter.getID()).thenReturn(id);
        when(filter.isAccessible()).thenReturn(accessible);
        return filter;
    }

    @Test
    void productIsAccessibleThroughAnAccessibleFilterThatShowsItAndTheAnswerIsCached()
    {
        CatalogFilterBO hidden = filter("hidden", false);
        CatalogFilterBO shown = filter("shown", true);
        filters.addAll(Arrays.asList(hidden, shown));
        ProductBO camera = product("camera", true);
        ProductBO tripod = product("tripod", true);
        // Only this pair is stubbed; every other isCurrentlyVisible call returns false.
        when(viewing.isCurrentlyVisible(shown, camera)).thenReturn(true);

        assertTrue(handler.isAccessible(camera));
        assertFalse(handler.isAccessible(tripod));
        // The repeat calls return the same answers. The verifications below, each expecting
        // exactly one viewing check per product, show that these repeats are served from the
        // cache.
        assertTrue(handler.isAccessible(camera));
        assertFalse(handler.isAccessible(tripod));

        verify(viewing, times(1)).isCurrentlyVisible(shown, camera);
        verify(viewing, times(1)).isCurrentlyVisible(shown, tripod);
        // The inaccessible filter is never asked, whatever the product.
        verify(viewing, never()).isCurrentlyVisible(eq(hidden), any());
    }

    @Test
    void offlineProductsAreOnlyAccessibleWhenOnlineIsIgnored()
    {
        ProductBO offline = product("offline", false);

        // Offline with the ignore flag false gives false.
        assertFalse(handler.isAccessible(offline));
        // The flag is switched after the first call, and the next answer for the same product is
        // true, so the first answer was not kept.
        when(configuration.getProductIgnoreOnline()).thenReturn(true);
        assertTrue(handler.isAccessible(offline));
    }

    @Test
    void withoutAccessibleFilterEveryOnlineProductIsAccessible()
    {
        // With only an inaccessible filter present, the online product is accessible without any
        // filter showing it.
        filters.add(filter("hidden", false));

        assertTrue(handler.isAccessible(product("camera", true)));
    }
}
