/*
 * Decides whether a product may be shown. A product that is offline is rejected unless
 * configuration says to ignore online status. Otherwise the product is accessible when its
 * repository has no catalog filters, when none of the filters is accessible, or when it is visible
 * in at least one accessible filter. Visibility results are memoized in a global LRU cache
 * component keyed by filter repository ID and then by filter and product ID, so repeated checks
 * skip the viewing provider. Injected providers fall back to NamingMgr lookups when null.
 */
package com.cyrinor.sellside.application.b2c.capi.product;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.performance.PerformanceMgr;
import com.cyrinor.beehive.core.capi.performance.RuntimeSensor;
import com.cyrinor.beehive.foundation.util.LRUHashMap;
import com.cyrinor.beehive.xcs.capi.product.configuration.ProductConfigurationProvider;
import com.cyrinor.component.mvc.capi.filter.CatalogFilterBO;
import com.cyrinor.component.mvc.capi.filter.CatalogFilterBORepository;
import com.cyrinor.component.mvc.internal.cache.ProductCatalogFilterCacheKey;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.product.capi.ProductBOAccessibilityHandler;
import com.cyrinor.component.product.capi.filter.CatalogFilterProductViewingProvider;
import com.cyrinor.component.repository.capi.BusinessObjectRepositoryContext;

import java.util.Collection;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.inject.Inject;

/**
 * Basic implementation of {@link ProductBOAccessibilityHandler}.
 *
 */
public class ProductBOAccessibilityHandlerImpl implements ProductBOAccessibilityHandler
{
    /**
     * ID of the global cache component with the cached access status of products.
     * KEY is the catalog filter repository ID
     * VALUE is a map from catalog filter and product to a boolean with the results of the calculations.
     */
    private final String PRODUCT_CATALOG_FILTER_CACHE_ID = "ProductCatalogFilterCache";

    @Inject
    private ProductConfigurationProvider configurationProvider;

    @Inject
    private CatalogFilterProductViewingProvider viewingProvider;
    
    @Inject
    private PerformanceMgr performanceMgr;
    
    @Inject
    private ComponentMgr componentMgr;

    /**
     * check an complete product and see if it is viewable.
     *
     * @param product the product object
     * @return true if the product is viewable.
     */
    @SuppressWarnings("unchecked")
    public boolean isAccessible(ProductBO product)
    {
        // The sensor is closed by try-with-resources on every return path, including the early
        // returns.
        try(RuntimeSensor sensor = getPerformanceMgr().start("CLASS", "ProductBOAccessibilityHandlerImpl#isAccessible(ProductBO)"))
        {
            // When the ignore-online flag is set, the product's online status is not consulted at
            // all.
            if (!getConfigurationProvider().getProductIgnoreOnline())
            {
                if (!product.isOnline())
                {
                    // we have to return here
                    return false;
                }
            }
            
            // Filters come from the repository context stored on the product's own business object
            // context.
            CatalogFilterBORepository filterRepo = getCatalogFilterBORepository(product.getContext());
            Collection<CatalogFilterBO> catalogFilters = filterRepo.getCatalogFilterBOs();
            // Accessible without touching the cache.
            if (catalogFilters.isEmpty())
            {
                // no filters
                return true;
            }

            String filterRepoId = filterRepo.getRepositoryID();
            
            // The global component is cast unchecked to the nested map type. The outer key is the
            // repository ID, and the inner map holds one result per filter and product pair.
            LRUHashMap<String, Map<ProductCatalogFilterCacheKey, Boolean>> productCatalogFilterCache =
                            (LRUHashMap<String, Map<ProductCatalogFilterCacheKey, Boolean>>)componentMgr.getGlobalComponentInstance(PRODUCT_CATALOG_FILTER_CACHE_ID);

            // Separates "no filter applies" (accessible) from "every applicable filter hides the
            // product" (not accessible).
            boolean hasAccessibleCatalogFilters = false;
            for (CatalogFilterBO catalogFilter : catalogFilters)
            {
                // Inaccessible filters are skipped without being evaluated or cached.
                if (catalogFilter.isAccessible())
                {
                    hasAccessibleCatalogFilters = true;

                    // for every catalog check the assignment and the rules
                    boolean isProductAccessible = false;
                    ProductCatalogFilterCacheKey key = new ProductCatalogFilterCacheKey(catalogFilter.getID(), product.getID());

                    Map<ProductCatalogFilterCacheKey, Boolean> productFilterAssignments = productCatalogFilterCache.get(filterRepoId);
                    if (productFilterAssignments != null)
                    {
                        // Null means not yet computed for this pair; a cached false is reused just
                        // like a cached true.
                        Boolean isAccessible = productFilterAssignments.get(key);
                        if (isAccessible != null)
                        {
                            isProductAccessible = isAccessible.booleanValue();
                        }
                        else
                        {
                            isProductAccessible = getViewingProvider().isCurrentlyVisible(catalogFilter, product);
                            productFilterAssignments.put(key, Boolean.valueOf(isProductAccessible));
                        }
                    }
                    else
                    {
                        // The first evaluated filter of a repository creates its inner map; a
                        // ConcurrentHashMap lets concurrent requests add entries to it.
                        productFilterAssignments = new ConcurrentHashMap<ProductCatalogFilterCacheKey, Boolean>();
                        productCatalogFilterCache.put(filterRepoId, productFilterAssignments);
                        
                        isProductAccessible = getViewingProvider().isCurrentlyVisible(catalogFilter, product);
                        productFilterAssignments.put(key, Boolean.valueOf(isProductAccessible));
                    }
                    // Stops at the first filter showing the product, so later filters are neither
                    // evaluated nor cached.
                    if (isProductAccessible == true)
                    {
                        return true;
                    }
                }
            }
            // Example: with three filters, two accessible but both hiding the product gives false;
            // if all three are inaccessible the loop never sets the flag and the result is true.
            return !hasAccessibleCatalogFilters;
        }
    }

    /**
     * Expects the context variable and the named repository to be present; both are cast
     * unchecked.
     */
    private CatalogFilterBORepository getCatalogFilterBORepository(BusinessObjectContext context)
    {
        BusinessObjectRepositoryContext boRepositoryContext = (BusinessObjectRepositoryContext)context
                        .getVariable("CurrentBusinessObjectRepositoryContext");
        CatalogFilterBORepository catalogFilterBORepository = (CatalogFilterBORepository)boRepositoryContext
                        .getRepository("CatalogFilterBORepository");
        return catalogFilterBORepository;
    }

    /**
     * Lazy getter: the injected instance is used if present, otherwise it is looked up once and
     * kept in the field.
     */
    private CatalogFilterProductViewingProvider getViewingProvider()
    {
        if (viewingProvider == null)
        {
            viewingProvider = NamingMgr.getProvider(CatalogFilterProductViewingProvider.class);
        }

        return viewingProvider;
    }

    /**
     * Same lazy lookup pattern as getViewingProvider.
     */
    private ProductConfigurationProvider getConfigurationProvider()
    {
        if (configurationProvider == null)
        {
            configurationProvider = NamingMgr.getProvider(ProductConfigurationProvider.class);
        }
        return configurationProvider;
    }

    /**
     * Same lazy lookup pattern; componentMgr has no such fallback.
     */
    private PerformanceMgr getPerformanceMgr()
    {
        if (performanceMgr == null)
        {
            performanceMgr = NamingMgr.getManager(PerformanceMgr.class);
        }
        return performanceMgr;
    }
}
