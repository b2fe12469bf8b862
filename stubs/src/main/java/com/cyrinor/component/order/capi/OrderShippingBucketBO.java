// Stand-in for the host platform's shipping bucket of an order (the line items shipped together to one address).
package com.cyrinor.component.order.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.address.capi.AddressBO;

public interface OrderShippingBucketBO extends BusinessObject
{
    AddressBO getShipToAddressBO();
}
