// Stand-in for the host platform's order extension giving the order's common shipping method.
package com.cyrinor.component.order.capi.extension;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.order.capi.OrderShippingMethodBO;

public interface OrderBOShippingMethodExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    OrderShippingMethodBO getCommonShippingMethod();
}
