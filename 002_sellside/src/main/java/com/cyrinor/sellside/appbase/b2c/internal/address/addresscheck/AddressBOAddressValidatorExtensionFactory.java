/*
 * Creates the address-validation extension for an AddressBO. Each createExtension call wraps the
 * given address in a new AddressBOAddressValidatorExtensionImpl under the fixed ID held in
 * EXTENSION_ID. getExtendedType reports AddressBO as the type this factory serves.
 */
package com.cyrinor.sellside.appbase.b2c.internal.address.addresscheck;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.address.capi.AddressBO;

public class AddressBOAddressValidatorExtensionFactory extends AbstractBusinessObjectExtensionFactory<AddressBO>
{
    private static final Class<?> EXTENSION_CLASS = AddressBOAddressValidatorExtensionImpl.class;
    private static final String EXTENSION_ID = "UserBOPreferencesExtension";

    @Override
    public BusinessObjectExtension<AddressBO> createExtension(AddressBO addressBO)
    {
        return new AddressBOAddressValidatorExtensionImpl(EXTENSION_ID, addressBO);
    }

    public Class<AddressBO> getExtendedType()
    {
        return AddressBO.class;
    }

}
