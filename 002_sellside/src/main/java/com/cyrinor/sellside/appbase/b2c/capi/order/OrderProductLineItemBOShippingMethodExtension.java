package com.cyrinor.sellside.appbase.b2c.capi.order;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.shipping_data.capi.shippingmethod.ShippingMethod;

/**
 * Order line item extension that gives the persistent shipping method of one product line item. Extension ID
 * "ShippingMethod".
 *
 * @deprecated Use {@link OrderProductLineItemBOShippingExtension} instead.
 */
@Deprecated
public interface OrderProductLineItemBOShippingMethodExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    public ShippingMethod getShippingMethod();
}
