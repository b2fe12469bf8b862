// Stand-in for the host platform's factory of business-object repositories of type T.
package com.cyrinor.beehive.businessobject.capi;

public interface BusinessObjectRepositoryFactory<T>
{
    T createRepository(BusinessObjectContext context);

    /**
     * @return the type of repository the factory creates, by which the engine hands the factory out
     */
    Class<T> getRepositoryType();
}
