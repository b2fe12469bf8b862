// Stand-in for the host platform's basket extension giving the ship-to addresses and shipping methods of a basket's buckets.
package com.cyrinor.component.basket.capi.extension;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;

public interface BasketBOShippingBucketExtension extends BusinessObjectExtension<BasketBO>
{
    int getShippingBucketsCount();

    boolean hasMultipleShipToAddresses();

    AddressBO getSoleShipToAddressBO();

    Collection<? extends AddressBO> getShipToAddresses();

    Collection<BasketShippingMethodBO> getShippingMethodBOs();
}
