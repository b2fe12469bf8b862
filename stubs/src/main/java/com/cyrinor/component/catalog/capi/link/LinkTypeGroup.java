// Stand-in for the host platform's groups of catalog link types, by source and target kind.
package com.cyrinor.component.catalog.capi.link;

public enum LinkTypeGroup
{
    PRODUCT_PRODUCT,
    PRODUCT_CATEGORY,
    CATEGORY_PRODUCT,
    CATEGORY_CATEGORY
}
