// Stand-in for the host platform's persistent address copied into a basket or order: its name, postal and contact fields and usage flags.
package com.cyrinor.beehive.bts.capi.orderprocess;

import java.util.BitSet;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.profile.Address;

public interface StaticAddress extends Address, PersistentObject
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

    void remove();
}
