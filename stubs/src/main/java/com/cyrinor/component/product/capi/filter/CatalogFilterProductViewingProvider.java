// Stand-in for the host platform's provider that tells whether a catalog filter lets a product be seen now.
package com.cyrinor.component.product.capi.filter;

import com.cyrinor.component.mvc.capi.filter.CatalogFilterBO;
import com.cyrinor.component.product.capi.ProductBO;

public interface CatalogFilterProductViewingProvider
{
    boolean isCurrentlyVisible(CatalogFilterBO catalogFilter, ProductBO product);
}
