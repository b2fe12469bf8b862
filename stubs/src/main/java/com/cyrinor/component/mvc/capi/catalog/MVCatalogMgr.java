// Stand-in for the host platform's manager of master-view repositories.
package com.cyrinor.component.mvc.capi.catalog;

import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Iterator;

public interface MVCatalogMgr
{
    Repository getRepositoryByRepositoryDomain(Domain repositoryDomain);

    Iterator<Repository> getRepositories(Domain domain, int typeCode, boolean includeProxies);
}
