// Stand-in for the host platform's basket line item extension holding the line item's shipping method.
package com.cyrinor.component.basket.capi.extension;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.BasketShippingMethodBO;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;

public interface BasketProductLineItemBOShippingMethodExtension extends BusinessObjectExtension<BasketProductLineItemBO>
{
    ShippingMethod getShippingMethod();

    void setShippingMethod(ShippingMethod shippingMethod);

    BasketShippingMethodBO getShippingMethodBO();
}
