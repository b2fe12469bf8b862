// Stand-in for the host platform's user extension that keeps temporary (suggested) addresses in the session.
package com.cyrinor.component.addresscheck.capi.addressstorage;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.handler.AddressDeletionResult;
import com.cyrinor.component.user.capi.UserBO;

public interface UserBOTempAddressStorageExtension extends BusinessObjectExtension<UserBO>, BusinessObjectRepository
{
    AddressBO getAddressBOByID(String addressID);

    @Deprecated
    AddressBO getAddressByID(String addressID);

    Collection<AddressBO> getAllAddressBOs();

    @Deprecated
    Collection<AddressBO> getAllAddresses();

    AddressBO createAddressBO(String addressName);

    AddressDeletionResult deleteAddressBO(AddressBO addressBO);

    String getRepositoryID();
}
