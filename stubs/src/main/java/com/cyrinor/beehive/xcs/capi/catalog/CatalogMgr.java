// Stand-in for the host platform's catalog manager: looks up catalog categories and their image set definitions.
package com.cyrinor.beehive.xcs.capi.catalog;

import java.util.Iterator;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.image.internal.orm.ImageSetDefinition;

public interface CatalogMgr
{
    CatalogCategory getCatalogCategoryByName(String name, Domain domain);

    CatalogCategory resolveCatalogCategoryFromID(String catalogCategoryID);

    Iterator<ImageSetDefinition> getImageSetDefinitionsByCategory(Domain domain, CatalogCategory category);
}
