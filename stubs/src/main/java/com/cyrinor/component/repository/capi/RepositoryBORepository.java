// Stand-in for the host platform's repository of repository business objects, looked up by domain ID or name.
package com.cyrinor.component.repository.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface RepositoryBORepository extends BusinessObjectRepository
{
    RepositoryBO getRepositoryBOByID(String repositoryID);

    RepositoryBO getRepositoryByID(String repositoryID);

    RepositoryBO getRepositoryBOByName(String repositoryName);
}
