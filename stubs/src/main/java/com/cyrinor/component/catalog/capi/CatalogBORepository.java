// Stand-in for the host platform's repository of the catalogs visible in an application.
package com.cyrinor.component.catalog.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface CatalogBORepository extends BusinessObjectRepository
{
    Collection<CatalogBO> getAllCatalogBOs();

    CatalogBO getCatalogBOByCatalogName(String catalogName);

    CatalogBO getCatalogBOByCatalogRepositoryBOID(String catalogRepositoryBOID);
}
