// Stand-in for the host platform's customer business object: type, profile, addresses and preferred addresses.
package com.cyrinor.component.customer.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.handler.AddressCreationResult;
import com.cyrinor.component.address.capi.handler.AddressDeletionResult;
import com.cyrinor.component.customer.capi.customertype.CustomerType;

public interface CustomerBO extends BusinessObject
{
    CustomerType getCustomerType();

    String getCustomerBOProfileID();

    Collection<AddressBO> getAddressBOs();

    AddressCreationResult createAddressBO(AddressBO addressBO);

    AddressDeletionResult deleteAddressBO(AddressBO addressBO);

    void setPreferredInvoiceToAddressBO(AddressBO addressBO);

    void setPreferredShipToAddressBO(AddressBO addressBO);
}
