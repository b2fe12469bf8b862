// Stand-in for the host platform's handler of the address rules of customers.
package com.cyrinor.component.customer.capi;

import com.cyrinor.component.address.capi.AddressBO;

public interface CustomerAddressHandler
{
    boolean isValidShipToAddressBO(CustomerBO customerBO, AddressBO addressBO);
}
