/*
 * Supplies UserBO objects with an ORM-based product notification extension that is registered
 * under a fixed ID. It also declares which business objects the extension may be attached to.
 */
package com.cyrinor.sellside.appbase.b2c.internal.user.notification;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.user.capi.UserBO;

/**
 * Factory for creating extensions for UserBO to handle product notifications.
 */
public class UserBOProductNotificationExtensionFactory extends AbstractBusinessObjectExtensionFactory<UserBO>
{
    private static final Class<?> EXTENSION_CLASS = ORMUserBOProductNotificationExtensionImpl.class;
    /**
     * Every extension this factory creates is given this same ID.
     */
    private static final String EXTENSION_ID = "ProductNotification";


    @Override
    public BusinessObjectExtension<UserBO> createExtension(UserBO object)
    {
        // Unlike injection-based factories, this one only constructs the extension; nothing is
        // injected into it afterwards.
        return new ORMUserBOProductNotificationExtensionImpl(EXTENSION_ID, object);
    }

    @Override
    public Class<UserBO> getExtendedType()
    {
        return UserBO.class;
    }

    /**
     * Only UserBO instances qualify; any other business object gets false.
     */
    @Override
    public boolean isApplicable(BusinessObject object)
    {
        return object instanceof UserBO;
    }
}
