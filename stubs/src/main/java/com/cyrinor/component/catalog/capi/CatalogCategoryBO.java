// Stand-in for the host platform's catalog category business object: names, domain, catalog, parent category and cache keys.
package com.cyrinor.component.catalog.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

public interface CatalogCategoryBO extends BusinessObject
{
    String getName();

    String getDisplayName();

    String getDisplayName(LocaleInformation locale);

    Domain getDomain();

    String getDomainID();

    String getDomainName();

    CatalogBO getCatalogBO();

    CatalogCategoryBO getParentCatalogCategoryBO();

    Collection<String> getCacheKeys();
}
