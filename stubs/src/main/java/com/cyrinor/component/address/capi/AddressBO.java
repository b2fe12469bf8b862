// Stand-in for the host platform's address business object: name, postal and contact fields, usage flags and URN.
package com.cyrinor.component.address.capi;

import java.util.BitSet;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface AddressBO extends BusinessObject
{
    String getAddressID();

    String getAddressName();

    String getURN();

    String getTitle();

    String getAristocraticTitle();

    String getHonorific();

    String getFirstName();

    String getSecondName();

    String getLastName();

    String getSecondLastName();

    String getAddressLine1();

    String getAddressLine2();

    String getAddressLine3();

    String getPostBox();

    String getCity();

    String getPostalCode();

    String getCountryCode();

    String getMainDivision();

    String getSubDivision();

    String getEMail();

    String getJobTitle();

    String getCompanyName1();

    String getCompanyName2();

    String getPhoneHome();

    String getPhoneMobile();

    String getPhoneBusiness();

    String getPhoneBusinessDirect();

    String getFax();

    BitSet getUsage();

    boolean isInstallToAddress();

    boolean isInvoiceToAddress();

    boolean isServiceToAddress();

    boolean isShipFromAddress();

    boolean isShipToAddress();

    boolean hasSameAddressData(AddressBO other);
}
