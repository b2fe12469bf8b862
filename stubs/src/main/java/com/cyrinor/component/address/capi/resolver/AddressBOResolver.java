// Stand-in for the host platform's resolver of an address ID or URN to the address business object.
package com.cyrinor.component.address.capi.resolver;

import com.cyrinor.component.address.capi.AddressBO;

public interface AddressBOResolver
{
    AddressBO resolve(String addressID);
}
