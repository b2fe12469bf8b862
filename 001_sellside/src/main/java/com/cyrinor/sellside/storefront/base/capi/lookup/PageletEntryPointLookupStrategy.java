package com.cyrinor.sellside.storefront.base.capi.lookup;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.catalog.capi.CatalogCategoryBO;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.product.capi.ProductBO;

public interface PageletEntryPointLookupStrategy {

    /**
     * Helper method to get correct pagelet entry point for the specified context objects.
     * 
     * @param viewContext
     *            the view context used to initiate the current request
     * @param pageletViewName
     *            the name of the current page
     * @param domain
     *            the current domain the user shops in
     * @param category
     *            the category used in the current request
     * @param product
     *            the product used in the current request
     * @return the resolved pagelet entry point
     */
    PageletEntryPoint lookupPageletEntryPoint(ViewContext viewContext, String pageletViewName, Domain domain, CatalogCategoryBO category, ProductBO product);

}
