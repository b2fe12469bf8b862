// Stand-in for the host platform's default taxation context: holds the ship-to address.
package com.cyrinor.component.taxation.capi.impl;

import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.taxation.capi.TaxationContext;

public class DefaultTaxationContextImpl implements TaxationContext
{
    private AddressBO shipToAddress;

    public void setShipToAddress(AddressBO shipToAddress)
    {
        this.shipToAddress = shipToAddress;
    }
}
