// Stand-in for the host platform's address validation request: the address to check.
package com.cyrinor.component.addresscheck.capi;

import com.cyrinor.component.address.capi.AddressBO;

public interface AddressValidationRequest
{
    AddressBO getAddressBO();
}
