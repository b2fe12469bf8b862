// Stand-in for the host platform's address extension that validates the address with the configured validators.
package com.cyrinor.component.addresscheck.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.address.capi.AddressBO;

public interface AddressBOAddressValidatorExtension extends BusinessObjectExtension<AddressBO>
{
    AddressValidationResponse validateAddress(AddressValidationRequest addressValidationRequest);
}
