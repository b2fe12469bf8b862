// Stand-in for the host platform's manager of master-view repositories and catalogs.
package com.cyrinor.component.mvc.capi.catalog;

import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Iterator;

public interface MVCatalogMgr
{
    Repository getRepositoryByRepositoryDomain(Domain repositoryDomain);

    Iterator<Repository> getRepositories(Domain domain, int typeCode, boolean includeProxies);

    Iterator<Repository> getRepositories(Domain domain, int typeCode);

    Repository getRepository(Domain owningDomain, String repositoryID);

    Repository createRepository(Domain owningDomain, int typeCode, String repositoryID);

    void removeRepository(Repository repository);

    Catalog getCatalog(Domain owningDomain, Domain catalogDomain);

    Catalog getCatalogByCatalogDomain(Domain catalogDomain);
}
