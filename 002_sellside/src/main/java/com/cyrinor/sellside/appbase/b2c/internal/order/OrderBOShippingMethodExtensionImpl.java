package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.component.order.capi.OrderShippingMethodBO;
import com.cyrinor.component.order.capi.extension.OrderBOShippingMethodExtension;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.shippingmethod.FallbackOrderShippingMethodBOImpl;
import com.cyrinor.sellside.appbase.b2c.internal.shipping.shippingmethod.OrderShippingMethodBOImpl;

/**
 * OrderBO extension for getting the order shipping method.
 * 
 */
public class OrderBOShippingMethodExtensionImpl extends AbstractBusinessObjectExtension<OrderBOImpl> implements OrderBOShippingMethodExtension<OrderBOImpl>
{

    /**
     * Instantiates a new order shipping method extension.
     * 
     * @param name the name
     * @param extendedObject the extended object
     */
    public OrderBOShippingMethodExtensionImpl(String name, OrderBOImpl extendedObject)
    {
        super(name, extendedObject);
    }

    /**
     * Returns the {@link OrderShippingMethodBO} for this {@link OrderBOImpl} 
     * which is common (over all line items) for this order. Because there can be 
     * multiple rates and therefore multiple line item contains and multiple 
     * {@link OrderShippingBucketBO} instances for an order there can also be multiple shipping methods.
     * 
     * If no such shipping method could be determined, <code>null</code> will be returned.
     * 
     * @return common {@link OrderShippingMethodBO} or <code>null</code>
     */
    @Override
    public OrderShippingMethodBO getCommonShippingMethod()
    {
        final Order orderPO = ((PersistentObjectBOExtension<Order>)getExtendedObject().getExtension(PersistentObjectBOExtension.class)).getPersistentObject();
        final ShippingMethod shippingMethodPO = orderPO.getShippingMethod();
        if (shippingMethodPO == null)
        {
            final String id = orderPO.getShippingMethodID();
            if (id == null)
            {
                return null;
            }
            else
            {
                final String displayName = orderPO.getString("ShippingMethodDisplayName");
                return new FallbackOrderShippingMethodBOImpl(id, displayName);
            }
        }
        return new OrderShippingMethodBOImpl(shippingMethodPO, getContext());
    }
}
