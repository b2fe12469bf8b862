package com.cyrinor.sellside.appbase.b2c.capi.product.notification;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.product.capi.ProductBO;

import java.util.Collection;

/**
 * Repository for product notifications.
 */
public interface ProductNotificationBORepository extends BusinessObjectRepository
{
    /**
     * Returns product notification by given uuid.
     * 
     * @param uuid
     *            product notification id
     * @return product notification
     */
    public ProductNotificationBO getProductNotificationBOByID(String uuid);
    
    /**
     * Returns the product notifications.
     * 
     * @return a list with product notifications.
     */
    public Collection<ProductNotificationBO> getProductNotificationBOs();
    
    /**
     * Creates a new product notification, for the in stock notification of a product.
     * 
     * @param product the product
     * @param email the notification email
     * @return a new instance of ProductNotificationBO.
     */
    public ProductNotificationBO createInStockNotification(ProductBO product, String email);

    /**
     * Creates a new product notification, for the price notification of a product.
     * 
     * @param product the product
     * @param email the notification email
     * @param price the price which the product should have for a notification.
     * @return a new instance of ProductNotificationBO.
     */
    public ProductNotificationBO createPriceNotification(ProductBO product, String email, Money price);

    /**
     * Returns <b>true</b>, if the given business object is handled by this repository,<br>
     * else <b>false</b>.
     * 
     * @param type
     *            The type to test.
     * @param businessObject
     *            the business object to test
     * @return <b>true</b>, if the given business object is handled by this repository,<br>
     *         else <b>false</b>.
     */
    public boolean isHandledBy(Class<?> type, ProductNotificationBO businessObject);    
}
