package com.cyrinor.sellside.appbase.b2c.capi.order;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * Order line item extension that gives the warranty bought for one product line item. Extension ID "Warranty".
 */
public interface OrderProductLineItemBOWarrantyExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    /**
     * @deprecated Use {@link #getOrderWarrantyLineItemBO()} instead.
     */
    @Deprecated
    public OrderWarrantyLineItemBO getWarranty();

    public OrderWarrantyLineItemBO getOrderWarrantyLineItemBO();
}
