// Stand-in for the host platform's outcomes of an address validation.
package com.cyrinor.component.addresscheck.capi;

public enum AddressValidationResults
{
    ADDRESS_VALIDATION_OKAY,
    ADDRESS_VALIDATION_SUGGESTLIST
}
