// Stand-in for the host platform's resolver of a persistent basket/order address to its address business object.
package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.orm.internal.ORMAddressBOStaticImpl;

public class AddressBOResolver
{
    /**
     * @return the business object of the address in the basket's context, or <code>null</code> for no address
     */
    public static AddressBO getAddressBO(Address address, BasketBO basket)
    {
        return address == null ? null : new ORMAddressBOStaticImpl(address, basket.getContext());
    }
}
