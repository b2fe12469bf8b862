package com.cyrinor.sellside.appbase.b2c.capi.user.notification;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.sellside.appbase.b2c.capi.product.notification.ProductNotificationBORepository;

/**
 * The extension to the {@link UserBO} providing a {@link ProductNotificationBORepository} for a user.
 */
public interface UserBOProductNotificationExtension extends ProductNotificationBORepository,
                BusinessObjectExtension<UserBO>
{
    /**
     * Extension identifier.
     */
    public static final String EXTENSION_ID = "ProductNotification";
}
