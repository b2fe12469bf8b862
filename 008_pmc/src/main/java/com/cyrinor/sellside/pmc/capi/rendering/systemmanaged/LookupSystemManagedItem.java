package com.cyrinor.sellside.pmc.capi.rendering.systemmanaged;

/**
 * Lookup Interface
 * 
 * @param <T>
 *           Type of the managed instance
 */
public interface LookupSystemManagedItem<T> {

    
    /**
     * @deprecated Use {@link #getSystemManagedItem(String, String)} instead
     */
    @Deprecated
    T getSystemManagedItem(String id);
    
    /**
     * Get the object with the given id
     * 
     * @param id Unique id
     * @param apiClientId Rest client id
     * @return The instance with the given id of the type supported.
     */
    T getSystemManagedItem(final String id, final String apiClientId);
    
}
