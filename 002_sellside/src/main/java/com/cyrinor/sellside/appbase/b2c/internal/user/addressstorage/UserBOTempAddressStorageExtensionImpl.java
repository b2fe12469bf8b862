package com.cyrinor.sellside.appbase.b2c.internal.user.addressstorage;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.component.address.capi.AddressBO;
import com.cyrinor.component.address.capi.TransientAddressBOFactory;
import com.cyrinor.component.address.capi.TransientAddressBOImpl;
import com.cyrinor.component.address.capi.handler.AddressDeletionContext;
import com.cyrinor.component.address.capi.handler.AddressDeletionResult;
import com.cyrinor.component.addresscheck.capi.addressstorage.UserBOTempAddressStorageExtension;
import com.cyrinor.component.user.capi.UserBO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Objects;

import javax.inject.Inject;

/**
 * Extension implementation for temporary address storage. The addresses will be 
 * stored inside session.
 */
public class UserBOTempAddressStorageExtensionImpl extends AbstractBusinessObjectExtension<UserBO> implements
                UserBOTempAddressStorageExtension
{
    @Inject
    private TransientAddressBOFactory factory;

    /**
     * The key is used to store the addressBOs inside the session
     */
    public static final String KEY_SESSION_SUGGESTED_ADDRESSES = "T_UserBOTempAddressStorage";

    private SessionMgr sessionMgr = null;

    /**
     * Constructor of extension for user.
     * 
     * @param extensionID ID.
     * @param extendedObject UserBO.
     * @param sessionMgr Session Manager.
     */
    public UserBOTempAddressStorageExtensionImpl(String extensionID, UserBO extendedObject, SessionMgr sessionMgr)
    {
        super(extensionID, extendedObject);
        this.sessionMgr = sessionMgr;
    }

    /**
     * Get address by the given ID
     * 
     * @param addressID ID.
     * @return address or null.
     */
    @Override
    public AddressBO getAddressBOByID(String addressID)
    {
        Objects.requireNonNull(addressID, "AddressID cannot be null!");

        Collection<AddressBO> addresses = this.getAddresses();
        for (AddressBO address : addresses)
        {
            if (addressID.equalsIgnoreCase(address.getID()))
            {
                return address;
            }
        }

        return null;
    }
    
    /**
     * Sets the SessionMgr used by the extension.
     * @param sessionMgr
     */
    public void setSessionMgr(SessionMgr sessionMgr)
    {
        this.sessionMgr = sessionMgr;
    }
    
    /**
     * @return current sessionMgr
     */
    public SessionMgr getSessionMgr()
    {
        return this.sessionMgr;
    }

    /**
     * @see #getAddressBOByID(String)
     * @deprecated use getAddressBOByID instead
     */
    @Override
    @Deprecated
    public AddressBO getAddressByID(String addressID)
    {
        return getAddressBOByID(addressID);
    }

    /**
     * Get all stored addresses.
     * 
     * @return List addresses.
     */
    @Override
    public Collection<AddressBO> getAllAddressBOs()
    {
        Collection<AddressBO> addresses = new ArrayList<>(this.getAddresses());
        return Collections.unmodifiableCollection(addresses);
    }

    /**
     * @see #getAllAddressBOs()
     * @deprecated use getAllAddressBOs instead
     */
    @Override
    @Deprecated
    public Collection<AddressBO> getAllAddresses()
    {
        Collection<AddressBO> addresses = new ArrayList<>(this.getAddresses());
        return Collections.unmodifiableCollection(addresses);
    }

    /**
     * Create new address for customer. Addresses are stored inside session.
     * 
     * @param addressName name of address, may be null;
     * @return AddressBO, the created address.
     */
    @Override
    public AddressBO createAddressBO(String addressName)
    {
        TransientAddressBOImpl addressBO = factory.create();
        if (addressName != null)
        {
            addressBO.setAddressName(addressName);
        }
        this.getAddresses().add(addressBO);
        return addressBO;
    }

    /**
     * Delete the given address.
     * 
     * @param addressBO address, can't be null. 
     * @return AddressDeletionResult, always success.
     */
    @Override
    public AddressDeletionResult deleteAddressBO(AddressBO addressBO)
    {
        Objects.requireNonNull(addressBO, "AddressBO cannot be null!");

        @SuppressWarnings("unchecked")
        Collection<AddressBO> addresses = (Collection<AddressBO>)getSession().getObject(KEY_SESSION_SUGGESTED_ADDRESSES);
        Iterator<AddressBO> addressesIter = addresses.iterator();
        while (addressesIter.hasNext())
        {
            AddressBO current = addressesIter.next();
            if (current.getID().equalsIgnoreCase(addressBO.getID()))
            {
                addressesIter.remove();
            }
        }

        return new AddressDeletionContext(addressBO);
    }

    /**
     * Get ID of the customer's repository.
     * 
     * @return repository ID
     */
    @Override
    public String getRepositoryID()
    {
        return getExtendedObject().getRepositoryID();
    }

    /**
     * Get the current session.
     * 
     * @return Session
     */
    private Session getSession()
    {
        return getSessionMgr().getCurrentSession();
    }


    /**
     * Get all stored addresses from session.
     * 
     * @return Collection of addresses.
     */
    @SuppressWarnings("unchecked")
    private Collection<AddressBO> getAddresses()
    {
        Collection<AddressBO> addresses = (Collection<AddressBO>)getSession().getObject(KEY_SESSION_SUGGESTED_ADDRESSES);
        if (addresses == null)
        {
            addresses = new LinkedList<>();
            getSession().putObject(KEY_SESSION_SUGGESTED_ADDRESSES, addresses);
        }
        return addresses;
    }
}
