// Stand-in for the host platform's catalog business object: its name, proxy state and its categories.
package com.cyrinor.component.catalog.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface CatalogBO extends BusinessObject
{
    String getName();

    boolean isProxy();

    CatalogBO getOriginalCatalogBO();

    CatalogCategoryBO getCatalogCategoryBOByID(String catalogCategoryID);

    CatalogCategoryBO getCatalogCategoryBOByName(String catalogCategoryName);
}
