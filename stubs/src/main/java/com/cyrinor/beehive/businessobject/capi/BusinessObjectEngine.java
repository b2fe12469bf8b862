// Stand-in for the host platform's business-object engine: keeps the repository factories added to it, by the type
// of repository they create; the extensions of business objects come from the host's engine.
package com.cyrinor.beehive.businessobject.capi;

import java.util.HashMap;
import java.util.Map;

public abstract class BusinessObjectEngine
{
    private final Map<Class<?>, BusinessObjectRepositoryFactory<?>> repositoryFactories = new HashMap<>();

    /**
     * @return the factory added for the repository type, or null
     */
    @SuppressWarnings("unchecked")
    public synchronized <T> BusinessObjectRepositoryFactory<T> getRepositoryFactory(Class<T> repositoryType)
    {
        return (BusinessObjectRepositoryFactory<T>)repositoryFactories.get(repositoryType);
    }

    public synchronized void addRepositoryFactory(BusinessObjectRepositoryFactory<?> factory)
    {
        repositoryFactories.put(factory.getRepositoryType(), factory);
    }

    /**
     * @return the extension of the given type that the registered factories create for the object, or null
     */
    public abstract <T> T getExtension(BusinessObject object, Class<T> extensionType);

    /**
     * @return the extension with the given ID that the registered factories create for the object, or null
     */
    public abstract <T> T getExtension(BusinessObject object, String extensionID);
}
