package com.cyrinor.sellside.appbase.b2c.capi.store.location;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.address.capi.AddressBO;

/**
 * A store (a physical shop) of the application: its name and its address, by whose country, region and city the
 * {@link StoreLocationBORepository} finds it.
 * 
 * @deprecated Store locations are not supported any longer.
 */
@Deprecated
public interface StoreLocationBO extends BusinessObject
{
    /**
     * @return the name of the store
     */
    public String getName();

    /**
     * @return the address of the store
     */
    public AddressBO getAddressBO();
}
