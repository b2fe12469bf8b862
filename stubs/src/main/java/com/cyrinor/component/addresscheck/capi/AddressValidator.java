// Stand-in for the host platform's address validation service adapter.
package com.cyrinor.component.addresscheck.capi;

public interface AddressValidator
{
    AddressValidationResponse validateAddress(AddressValidationRequest addressValidationRequest);
}
