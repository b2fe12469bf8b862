// Stand-in for the host platform's persistent product: SKU, name, reference, availability and its categories.
package com.cyrinor.beehive.xcs.capi.product;

import java.util.Date;
import java.util.Iterator;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;
import com.cyrinor.beehive.xcs.capi.catalog.CatalogCategory;
import com.cyrinor.beehive.xcs.common.ProductRef;

public interface Product extends ExtensibleObject
{
    String getSKU();

    String getName();

    String getDomainID();

    ProductRef getProductRef();

    int getAvailabilityStatus();

    Date getValidFrom();

    boolean isDerivedProduct();

    Product getBaseProduct();

    Iterator<CatalogCategory> createCatalogCategoriesIterator();
}
