package com.cyrinor.sellside.pmc.capi.rendering.systemmanaged;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * SystemManaged Assets Extension for
 * {@link com.cyrinor.component.application.capi.ApplicationBO}
 */
public interface ApplicationBOLookupSystemManagedItem extends BusinessObjectExtension<ApplicationBO> {

    /**
     * Unique identifier for this extension.
     */
    public static final String EXTENSION_ID = "ApplicationBOLookupSystemManagedItem";

    /**
     * Get {@link LookupSystemManagedItem}
     * 
     * @param lookupClass
     *            Class instance for the required lookup
     * @return The requested lookup object
     */
    <T> LookupSystemManagedItem<T> getLookup(Class<? extends T> lookupClass);
}
