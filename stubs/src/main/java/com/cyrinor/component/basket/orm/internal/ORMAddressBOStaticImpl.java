// Stand-in for the host platform's address business object of a basket or order address: reads every field from the persistent address (which must be a StaticAddress); removal is the persistent object's.
package com.cyrinor.component.basket.orm.internal;

import java.util.BitSet;
import java.util.Objects;

import com.cyrinor.beehive.bts.capi.orderprocess.StaticAddress;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectContext;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBO;
import com.cyrinor.beehive.core.capi.profile.Address;
import com.cyrinor.component.address.capi.AddressBO;

public class ORMAddressBOStaticImpl extends AbstractPersistentObjectBO<StaticAddress> implements AddressBO
{
    public ORMAddressBOStaticImpl(Address address, BusinessObjectContext context)
    {
        super((StaticAddress)address, context);
    }

    @Override
    public String getAddressID()
    {
        return getPersistentObject().getAddressID();
    }

    @Override
    public String getAddressName()
    {
        return getPersistentObject().getAddressName();
    }

    @Override
    public String getURN()
    {
        return getPersistentObject().getURN();
    }

    @Override
    public String getTitle()
    {
        return getPersistentObject().getTitle();
    }

    @Override
    public String getAristocraticTitle()
    {
        return getPersistentObject().getAristocraticTitle();
    }

    @Override
    public String getHonorific()
    {
        return getPersistentObject().getHonorific();
    }

    @Override
    public String getFirstName()
    {
        return getPersistentObject().getFirstName();
    }

    @Override
    public String getSecondName()
    {
        return getPersistentObject().getSecondName();
    }

    @Override
    public String getLastName()
    {
        return getPersistentObject().getLastName();
    }

    @Override
    public String getSecondLastName()
    {
        return getPersistentObject().getSecondLastName();
    }

    @Override
    public String getAddressLine1()
    {
        return getPersistentObject().getAddressLine1();
    }

    @Override
    public String getAddressLine2()
    {
        return getPersistentObject().getAddressLine2();
    }

    @Override
    public String getAddressLine3()
    {
        return getPersistentObject().getAddressLine3();
    }

    @Override
    public String getPostBox()
    {
        return getPersistentObject().getPostBox();
    }

    @Override
    public String getCity()
    {
        return getPersistentObject().getCity();
    }

    @Override
    public String getPostalCode()
    {
        return getPersistentObject().getPostalCode();
    }

    @Override
    public String getCountryCode()
    {
        return getPersistentObject().getCountryCode();
    }

    @Override
    public String getMainDivision()
    {
        return getPersistentObject().getMainDivision();
    }

    @Override
    public String getSubDivision()
    {
        return getPersistentObject().getSubDivision();
    }

    @Override
    public String getEMail()
    {
        return getPersistentObject().getEMail();
    }

    @Override
    public String getJobTitle()
    {
        return getPersistentObject().getJobTitle();
    }

    @Override
    public String getCompanyName1()
    {
        return getPersistentObject().getCompanyName1();
    }

    @Override
    public String getCompanyName2()
    {
        return getPersistentObject().getCompanyName2();
    }

    @Override
    public String getPhoneHome()
    {
        return getPersistentObject().getPhoneHome();
    }

    @Override
    public String getPhoneMobile()
    {
        return getPersistentObject().getPhoneMobile();
    }

    @Override
    public String getPhoneBusiness()
    {
        return getPersistentObject().getPhoneBusiness();
    }

    @Override
    public String getPhoneBusinessDirect()
    {
        return getPersistentObject().getPhoneBusinessDirect();
    }

    @Override
    public String getFax()
    {
        return getPersistentObject().getFax();
    }

    @Override
    public BitSet getUsage()
    {
        return getPersistentObject().getUsage();
    }

    @Override
    public boolean isInstallToAddress()
    {
        return getPersistentObject().isInstallToAddress();
    }

    @Override
    public boolean isInvoiceToAddress()
    {
        return getPersistentObject().isInvoiceToAddress();
    }

    @Override
    public boolean isServiceToAddress()
    {
        return getPersistentObject().isServiceToAddress();
    }

    @Override
    public boolean isShipFromAddress()
    {
        return getPersistentObject().isShipFromAddress();
    }

    @Override
    public boolean isShipToAddress()
    {
        return getPersistentObject().isShipToAddress();
    }

    /**
     * @return true if the other address has the same name, postal and contact data (its ID, name and URN may differ)
     */
    @Override
    public boolean hasSameAddressData(AddressBO other)
    {
        if (other == null)
        {
            return false;
        }
        if (!Objects.equals(getTitle(), other.getTitle()))
        {
            return false;
        }
        if (!Objects.equals(getAristocraticTitle(), other.getAristocraticTitle()))
        {
            return false;
        }
        if (!Objects.equals(getHonorific(), other.getHonorific()))
        {
            return false;
        }
        if (!Objects.equals(getFirstName(), other.getFirstName()))
        {
            return false;
        }
        if (!Objects.equals(getSecondName(), other.getSecondName()))
        {
            return false;
        }
        if (!Objects.equals(getLastName(), other.getLastName()))
        {
            return false;
        }
        if (!Objects.equals(getSecondLastName(), other.getSecondLastName()))
        {
            return false;
        }
        if (!Objects.equals(getAddressLine1(), other.getAddressLine1()))
        {
            return false;
        }
        if (!Objects.equals(getAddressLine2(), other.getAddressLine2()))
        {
            return false;
        }
        if (!Objects.equals(getAddressLine3(), other.getAddressLine3()))
        {
            return false;
        }
        if (!Objects.equals(getPostBox(), other.getPostBox()))
        {
            return false;
        }
        if (!Objects.equals(getCity(), other.getCity()))
        {
            return false;
        }
        if (!Objects.equals(getPostalCode(), other.getPostalCode()))
        {
            return false;
        }
        if (!Objects.equals(getCountryCode(), other.getCountryCode()))
        {
            return false;
        }
        if (!Objects.equals(getMainDivision(), other.getMainDivision()))
        {
            return false;
        }
        if (!Objects.equals(getSubDivision(), other.getSubDivision()))
        {
            return false;
        }
        if (!Objects.equals(getEMail(), other.getEMail()))
        {
            return false;
        }
        if (!Objects.equals(getJobTitle(), other.getJobTitle()))
        {
            return false;
        }
        if (!Objects.equals(getCompanyName1(), other.getCompanyName1()))
        {
            return false;
        }
        if (!Objects.equals(getCompanyName2(), other.getCompanyName2()))
        {
            return false;
        }
        if (!Objects.equals(getPhoneHome(), other.getPhoneHome()))
        {
            return false;
        }
        if (!Objects.equals(getPhoneMobile(), other.getPhoneMobile()))
        {
            return false;
        }
        if (!Objects.equals(getPhoneBusiness(), other.getPhoneBusiness()))
        {
            return false;
        }
        if (!Objects.equals(getPhoneBusinessDirect(), other.getPhoneBusinessDirect()))
        {
            return false;
        }
        if (!Objects.equals(getFax(), other.getFax()))
        {
            return false;
        }
        return true;
    }

    /**
     * Removes the persistent address.
     */
    public void remove()
    {
        getPersistentObject().remove();
    }
}
