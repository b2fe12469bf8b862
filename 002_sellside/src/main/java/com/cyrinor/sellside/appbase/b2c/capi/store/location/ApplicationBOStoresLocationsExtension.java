package com.cyrinor.sellside.appbase.b2c.capi.store.location;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * This interface represents the extension for {@link ApplicationBO} to manage {@link StoreLocationBO}.
 */
@Deprecated
public interface ApplicationBOStoresLocationsExtension extends BusinessObjectExtension<ApplicationBO>,
                StoreLocationBORepository
{
    /**
     * Identifier to retrieve an instance of an extended {@link ApplicationBO}
     */
    public static final String EXTENSION_ID = "StoresLocations";
}
