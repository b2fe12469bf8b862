// Stand-in for the host platform's context (and result) of deleting an address: the address concerned.
package com.cyrinor.component.address.capi.handler;

import com.cyrinor.component.address.capi.AddressBO;

public class AddressDeletionContext implements AddressDeletionResult
{
    private final AddressBO addressBO;

    public AddressDeletionContext(AddressBO addressBO)
    {
        this.addressBO = addressBO;
    }

    public AddressBO getAddressBO()
    {
        return addressBO;
    }
}
