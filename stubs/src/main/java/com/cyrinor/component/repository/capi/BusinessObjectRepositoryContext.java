// Stand-in for the host platform's context that hands out the business-object repositories of the current request by name.
package com.cyrinor.component.repository.capi;

public interface BusinessObjectRepositoryContext
{
    <T> T getRepository(String repositoryID);
}
