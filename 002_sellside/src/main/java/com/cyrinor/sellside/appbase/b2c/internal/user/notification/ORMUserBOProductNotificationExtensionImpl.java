package com.cyrinor.sellside.appbase.b2c.internal.user.notification;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.beehive.xcs.capi.product.Product;
import com.cyrinor.component.mvc.capi.alert.Alert;
import com.cyrinor.component.mvc.capi.alert.AlertHandler;
import com.cyrinor.component.mvc.capi.alert.AlertMgr;
import com.cyrinor.component.mvc.capi.alert.PriceConditionHandler;
import com.cyrinor.component.mvc.capi.alert.StockConditionHandler;
import com.cyrinor.component.mvc.internal.alert.AlertPO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.user.capi.UserBO;
import com.cyrinor.sellside.appbase.b2c.capi.product.notification.ProductNotificationBO;
import com.cyrinor.sellside.appbase.b2c.capi.user.notification.UserBOProductNotificationExtension;
import com.cyrinor.sellside.appbase.b2c.internal.product.notification.ORMProductNotificationBOImpl;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;

/**
 * The product price and stock notification (ProductNotificationBO) will be created
 * if requested by the customer.
 * If no notifications will be requested it is not necessary to create the product notification.
 */
public class ORMUserBOProductNotificationExtensionImpl extends AbstractBusinessObjectExtension<UserBO> implements
                UserBOProductNotificationExtension
{
    private AlertMgr alertMgr;

    /**
     * Constructor of product notification.
     * 
     * @param extensionID ID of the extension.
     * @param extendedObject the user BO to add the extension to.
     */
    public ORMUserBOProductNotificationExtensionImpl(String extensionID, UserBO extendedObject)
    {
        super(extensionID, extendedObject);
        alertMgr = NamingMgr.getManager(AlertMgr.class);
    }

    @Override
    public ProductNotificationBO getProductNotificationBOByID(String id)
    {
        AlertPO alertPO = (AlertPO)alertMgr.getAlert(id);
        ProductNotificationBO productNotification = new ORMProductNotificationBOImpl(getContext(), alertPO);

        return productNotification;
    }

    @Override
    public Collection<ProductNotificationBO> getProductNotificationBOs()
    {
        Collection<ProductNotificationBO> notifications = new ArrayList<>();

        User user = new User(getExtendedObject().getID());
        Iterator<AlertPO> alerts = alertMgr.getAlerts(user);

        while (alerts.hasNext())
        {
            AlertPO alertPO = alerts.next();
            ProductNotificationBO productNotification = new ORMProductNotificationBOImpl(getContext(), alertPO);
            notifications.add(productNotification);
        }

        return notifications;
    }


    @Override
    public ProductNotificationBO createInStockNotification(ProductBO productBO, String notificationEmail)
    {
        //stockHandler to notify if stock recovered
        ProductNotificationBO notificationBO = createProductNotification(productBO, new StockConditionHandler());
        notificationBO.setNotificationEmail(notificationEmail);        
        return notificationBO;
    }


    @Override
    public ProductNotificationBO createPriceNotification(ProductBO productBO, String notificationEmail, Money price)
    {
        //priceHandler to notify if price right
        ProductNotificationBO notificationBO = createProductNotification(productBO, new PriceConditionHandler());
        notificationBO.setNotificationEmail(notificationEmail);
        notificationBO.setNotificationPrice(price);
        
        return notificationBO;
    }

    @Override
    public String getRepositoryID()
    {
        return getExtendedObject().getID();
    }

    /**
     * Create the {@link ProductNotificationBO} for a given {@link ProductBO} and a new {@link AlertHandler}.
     * Checks for existing {@link ProductNotificationBO} to the given {@link ProductBO} and will
     * persist a new {@link ProductNotificationBO} only if it does not exist.
     * 
     * @param productBO the {@link ProductBO} required for the {@link ProductNotificationBO}
     * @param alertHander The {@link AlertHandler} which should be used to create the {@link ProductNotificationBO}
     * @return {@link ProductNotificationBO}
     */
    private ProductNotificationBO createProductNotification(ProductBO productBO, AlertHandler alertHander)
    {
        User alertUser = new User(getExtendedObject().getID());
        //Check alert already exists for the user
        String alertUUID = null;
        Collection<ProductNotificationBO> allUserNotifications = getProductNotificationBOs();
        for (ProductNotificationBO productNotificationBO : allUserNotifications)
        {
            if (productNotificationBO.getProductBO().getSKU().equalsIgnoreCase(productBO.getSKU()))
            {
                // Product notification already exists for user and a new one does not need to be created
                alertUUID = productNotificationBO.getID();
            }
        }
        
        final OrganizationStructureMgr organizationMgr = NamingMgr.getManager(OrganizationStructureMgr.class);
        final Organization organization = organizationMgr
                        .getOrganizationByOrganizationDomain(alertUser.getProfile().getDomain());
        final Domain domain = organization.getOwningDomain();

        final Product product = (Product)((PersistentObjectBOExtension)productBO.getExtension(PersistentObjectBOExtension.class))
                        .getPersistentObject();
        final AlertMgr mgr = NamingMgr.getManager(AlertMgr.class);
        AlertPO alertPO;
        if (alertUUID != null)
        {
            alertPO = (AlertPO)mgr.getAlert(alertUUID);
        }
        else
        {
            alertPO = (AlertPO)mgr.createAlert(domain, 0, alertHander, alertUser, product);
        }
        ProductNotificationBO notificationBO = new ORMProductNotificationBOImpl(getContext(), alertPO);

        return notificationBO;
    }


    @Override
    public boolean isHandledBy(Class<?> handlerName, ProductNotificationBO productNotificationBO)
    {
        //check whether the product notification is handled by the given handler class
        AlertMgr mgr = NamingMgr.getManager(AlertMgr.class);
        Alert alert = mgr.getAlert(productNotificationBO.getID());
        return (alert.getHandlerClassName() != null && alert.getHandlerClassName().equals(handlerName.getName()));
    }
}
