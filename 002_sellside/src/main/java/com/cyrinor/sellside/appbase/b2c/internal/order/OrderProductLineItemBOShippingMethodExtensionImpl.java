/*
 * Exposes the persistent ShippingMethod of an order product line item, read straight from the
 * underlying ProductLineItem on each call with no caching and no fallback.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtension;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.sellside.appbase.b2c.capi.order.OrderProductLineItemBOShippingMethodExtension;

@Deprecated
public class OrderProductLineItemBOShippingMethodExtensionImpl
    extends AbstractPersistentObjectBOExtension<OrderProductLineItemBOImpl>
    implements OrderProductLineItemBOShippingMethodExtension<OrderProductLineItemBOImpl>
{

    private final ProductLineItem productLineItem = (ProductLineItem)getPersistentObject();
        
    public OrderProductLineItemBOShippingMethodExtensionImpl(String extensionID, OrderProductLineItemBOImpl extendedObject)
    {
        super(extensionID, extendedObject);
    }
    
    
    @Override
    @Deprecated
    public ShippingMethod getShippingMethod()
    {
       // Returns whatever the persistent line item holds, including null; the Shipping extension
       // instead wraps this value in a business object and falls back to the stored ID.
       return productLineItem.getShippingMethod();
    }    
    
}
