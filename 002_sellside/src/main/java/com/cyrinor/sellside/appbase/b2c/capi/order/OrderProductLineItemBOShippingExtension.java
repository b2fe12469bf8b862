package com.cyrinor.sellside.appbase.b2c.capi.order;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.order.capi.OrderShippingMethodBO;

/**
 * Order line item extension that gives the shipping method of one product line item. Extension ID "Shipping".
 */
public interface OrderProductLineItemBOShippingExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    /**
     * @deprecated Use {@link #getOrderShippingMethodBO()} instead.
     */
    @Deprecated
    public OrderShippingMethodBO getShippingMethod();

    public OrderShippingMethodBO getOrderShippingMethodBO();
}
