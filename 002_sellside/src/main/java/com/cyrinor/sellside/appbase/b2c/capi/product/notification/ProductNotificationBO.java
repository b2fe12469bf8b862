package com.cyrinor.sellside.appbase.b2c.capi.product.notification;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.foundation.quantity.Money;
import com.cyrinor.component.product.capi.ProductBO;
import com.cyrinor.component.user.capi.UserBO;

/**
 * Business object interface for a product notification. It leads back to the appropriate UserBO
 * and ProductBO. Together with all necessary data a notification could be done with this BO.
 */
public interface ProductNotificationBO extends BusinessObject
{
    /**
     * Returns the UserBO for the notification.
     * 
     * @return UserBO for the notification.
     */
    public UserBO getUserBO();

    /**
     * Returns the ProductBO for the notification.
     * 
     * @return ProductBO for the notification.
     */
    public ProductBO getProductBO();
    
    /**
     * Returns the notification price, the customer defined.
     * 
     * @return notification price
     */
    public Money getNotificationPrice();
    
    /**
     * Returns the notification email to use for notifying the customer, it could differ from the email in
     * Profile.
     * 
     * @return notification email
     */
    public String getNotificationEmail();
    
    /**
     * Sets the notification price, the customer defined.
     * 
     * @param notificationPrice notification price
     */
    public void setNotificationPrice(Money notificationPrice);    
    
    /**
     * Sets the notification email.
     * 
     * @param notificationEmail notification email
     */
    public void setNotificationEmail(String notificationEmail);
    
    /**
    * Sets the inner ProductBO.
    * 
    * @param productBO The ProductBO to be contained. Might be an instance of ProductBOIF
    */
    public void setProductBO(ProductBO productBO);    
    
    /**
     * Removes the notification
     */
    public void delete();

}
