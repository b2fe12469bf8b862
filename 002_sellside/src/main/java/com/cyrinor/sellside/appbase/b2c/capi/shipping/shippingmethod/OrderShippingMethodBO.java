package com.cyrinor.sellside.appbase.b2c.capi.shipping.shippingmethod;

/**
 * Use com.cyrinor.component.order.capi.OrderShippingMethodBO instead
 */
@Deprecated
public interface OrderShippingMethodBO extends com.cyrinor.component.order.capi.OrderShippingMethodBO
{

}
