// Stand-in for the host platform's repository of catalog filter business objects.
package com.cyrinor.component.mvc.capi.filter;

import java.util.Collection;

public interface CatalogFilterBORepository
{
    Collection<CatalogFilterBO> getCatalogFilterBOs();

    String getRepositoryID();
}
