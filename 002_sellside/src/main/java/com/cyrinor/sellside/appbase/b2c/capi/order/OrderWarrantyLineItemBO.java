package com.cyrinor.sellside.appbase.b2c.capi.order;

import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.component.warranty.capi.WarrantyBO;

/**
 * The warranty bought for a product line item of an order: a dependent product line item of the warranty service.
 */
public interface OrderWarrantyLineItemBO extends OrderProductLineItemBO
{
    /**
     * @deprecated Use {@link #getWarrantyBO()} instead.
     */
    @Deprecated
    public WarrantyBO getWarranty();

    public WarrantyBO getWarrantyBO();
}
