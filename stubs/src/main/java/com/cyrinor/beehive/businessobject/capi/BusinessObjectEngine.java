// Stand-in for the host platform's business-object engine: creates the extensions and repositories of business objects.
package com.cyrinor.beehive.businessobject.capi;

public interface BusinessObjectEngine
{
    <T> BusinessObjectRepositoryFactory<T> getRepositoryFactory(Class<T> repositoryType);

    void addRepositoryFactory(BusinessObjectRepositoryFactory<?> factory);

    /**
     * @return the extension of the given type that the registered factories create for the object, or null
     */
    <T> T getExtension(BusinessObject object, Class<T> extensionType);

    /**
     * @return the extension with the given ID that the registered factories create for the object, or null
     */
    <T> T getExtension(BusinessObject object, String extensionID);
}
