/*
 * Builds a UserBO extension that is given the user, a fixed extension ID and the session manager
 * held by this factory. The new extension then has its own members injected before it is returned.
 */
package com.cyrinor.sellside.appbase.b2c.internal.user.addressstorage;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.component.user.capi.UserBO;

import javax.inject.Inject;

/**
 * Extension for to handle a temporary address storage (related to the session) inside user.
 */
public class UserBOTempAddressStorageExtensionFactory extends AbstractBusinessObjectExtensionFactory<UserBO>
{
    private static final Class<?> EXTENSION_CLASS = UserBOTempAddressStorageExtensionImpl.class;
    private static final String EXTENSION_ID = "UserBOTempAddressStorageExtension";

    /**
     * Injected into the factory once and handed to every extension it creates, so all of them
     * share this session manager.
     */
    @Inject
    private SessionMgr sessionMgr;

    @Override
    public BusinessObjectExtension<UserBO> createExtension(UserBO user)
    {
        UserBOTempAddressStorageExtensionImpl ext = new UserBOTempAddressStorageExtensionImpl(
                        EXTENSION_ID, user, sessionMgr);
        // Member injection runs only after the constructor returns, so the extension's constructor
        // cannot use any injected field; everything injected is filled before the caller gets the
        // object.
        NamingMgr.injectMembers(ext);
        return ext;
    }

    @Override
    public Class<UserBO> getExtendedType()
    {
        return UserBO.class;
    }
}
