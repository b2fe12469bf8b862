// Stand-in for the host platform's basket extension holding the basket's common shipping method.
package com.cyrinor.component.basket.capi.extension;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;

public interface BasketBOShippingMethodExtension extends BusinessObjectExtension<BasketBO>
{
    BasketShippingMethodBO getCommonShippingMethod();

    void setCommonShippingMethod(ShippingMethod shippingMethod);
}
