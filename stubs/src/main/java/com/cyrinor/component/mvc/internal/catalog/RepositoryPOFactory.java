// Stand-in for the host platform's factory of persistent repository objects (ORM lookups).
package com.cyrinor.component.mvc.internal.catalog;

import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;
import com.cyrinor.component.mvc.capi.catalog.Repository;

import java.util.Collection;

public interface RepositoryPOFactory
{
    Collection<Repository> getObjectsByRepositoryDomainID(String repositoryDomainID);

    ORMObjectCollection<RepositoryPO> getObjectsBySQLWhere(String sqlWhere);

    ORMObjectCollection<RepositoryPO> getObjectsBySQLWhere(String sqlWhere, Object[] parameters);
}
