// Stand-in for the host platform's cache key of a product's accessibility through a catalog filter: the filter's and the product's ID.
package com.cyrinor.component.mvc.internal.cache;

import java.util.Objects;

public class ProductCatalogFilterCacheKey
{
    private final String catalogFilterID;

    private final String productID;

    public ProductCatalogFilterCacheKey(String catalogFilterID, String productID)
    {
        this.catalogFilterID = catalogFilterID;
        this.productID = productID;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        if (!(obj instanceof ProductCatalogFilterCacheKey))
        {
            return false;
        }
        ProductCatalogFilterCacheKey other = (ProductCatalogFilterCacheKey)obj;
        return Objects.equals(catalogFilterID, other.catalogFilterID) && Objects.equals(productID, other.productID);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(catalogFilterID, productID);
    }
}
