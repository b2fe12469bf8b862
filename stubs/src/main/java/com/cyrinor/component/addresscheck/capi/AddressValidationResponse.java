// Stand-in for the host platform's address validation response: the outcome of the check.
package com.cyrinor.component.addresscheck.capi;

public interface AddressValidationResponse
{
    AddressValidationResults getResult();
}
