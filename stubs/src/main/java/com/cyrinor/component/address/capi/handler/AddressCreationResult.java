// Stand-in for the host platform's result of creating an address: success flag and the created address.
package com.cyrinor.component.address.capi.handler;

import com.cyrinor.component.address.capi.AddressBO;

public interface AddressCreationResult
{
    boolean isSuccess();

    AddressBO getAddressBO();
}
