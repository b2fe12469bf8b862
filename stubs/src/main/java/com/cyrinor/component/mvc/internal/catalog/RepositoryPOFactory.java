// Stand-in for the host platform's factory of persistent repository objects.
package com.cyrinor.component.mvc.internal.catalog;

import com.cyrinor.component.mvc.capi.catalog.Repository;

import java.util.Collection;

public interface RepositoryPOFactory
{
    Collection<Repository> getObjectsByRepositoryDomainID(String repositoryDomainID);
}
