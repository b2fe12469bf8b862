// Stand-in for the host platform's address extension that changes the fields of an address.
package com.cyrinor.component.address.capi;

import java.util.BitSet;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

public interface AddressBOUpdateExtension<T extends AddressBO> extends BusinessObjectExtension<T>
{
    void setTitle(String title);

    void setAristocraticTitle(String aristocraticTitle);

    void setHonorific(String honorific);

    void setFirstName(String firstName);

    void setSecondName(String secondName);

    void setLastName(String lastName);

    void setSecondLastName(String secondLastName);

    void setAddressLine1(String addressLine1);

    void setAddressLine2(String addressLine2);

    void setAddressLine3(String addressLine3);

    void setPostBox(String postBox);

    void setCity(String city);

    void setPostalCode(String postalCode);

    void setCountryCode(String countryCode);

    void setMainDivision(String mainDivision);

    void setSubDivision(String subDivision);

    void setEMail(String eMail);

    void setJobTitle(String jobTitle);

    void setCompanyName1(String companyName1);

    void setCompanyName2(String companyName2);

    void setPhoneHome(String phoneHome);

    void setPhoneMobile(String phoneMobile);

    void setPhoneBusiness(String phoneBusiness);

    void setPhoneBusinessDirect(String phoneBusinessDirect);

    void setFax(String fax);

    void setUsage(BitSet usage);
}
