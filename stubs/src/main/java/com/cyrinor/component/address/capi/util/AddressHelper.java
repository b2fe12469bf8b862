// Stand-in for the host platform's address helper: copies the fields of one address onto another.
package com.cyrinor.component.address.capi.util;

import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.AddressBOUpdateExtension;

public enum AddressHelper
{
    INSTANCE;

    public void copyAddressBO(AddressBO source, AddressBO target)
    {
        AddressBOUpdateExtension<?> update = target.getExtension(AddressBOUpdateExtension.class);
        update.setTitle(source.getTitle());
        update.setAristocraticTitle(source.getAristocraticTitle());
        update.setHonorific(source.getHonorific());
        update.setFirstName(source.getFirstName());
        update.setSecondName(source.getSecondName());
        update.setLastName(source.getLastName());
        update.setSecondLastName(source.getSecondLastName());
        update.setAddressLine1(source.getAddressLine1());
        update.setAddressLine2(source.getAddressLine2());
        update.setAddressLine3(source.getAddressLine3());
        update.setPostBox(source.getPostBox());
        update.setCity(source.getCity());
        update.setPostalCode(source.getPostalCode());
        update.setCountryCode(source.getCountryCode());
        update.setMainDivision(source.getMainDivision());
        update.setSubDivision(source.getSubDivision());
        update.setEMail(source.getEMail());
        update.setJobTitle(source.getJobTitle());
        update.setCompanyName1(source.getCompanyName1());
        update.setCompanyName2(source.getCompanyName2());
        update.setPhoneHome(source.getPhoneHome());
        update.setPhoneMobile(source.getPhoneMobile());
        update.setPhoneBusiness(source.getPhoneBusiness());
        update.setPhoneBusinessDirect(source.getPhoneBusinessDirect());
        update.setFax(source.getFax());
        update.setUsage(source.getUsage());
    }
}
