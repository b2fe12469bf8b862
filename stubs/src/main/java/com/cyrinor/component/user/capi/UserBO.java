// Stand-in for the host platform's user business object: registration state, e-mail, preferred shipping address.
package com.cyrinor.component.user.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.address.capi.AddressBO;

public interface UserBO extends BusinessObject
{
    String getRepositoryID();

    boolean isRegistered();

    String getEmail();

    AddressBO getPreferredShippingAddressBO();
}
