package com.cyrinor.sellside.appbase.b2c.capi.order;

import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.component.product.capi.ProductBO;

/**
 * The gift wrap chosen for a product line item of an order: a dependent product line item of the gift wrap service.
 */
public interface OrderGiftWrapLineItemBO extends OrderProductLineItemBO
{
    public String getName();

    public String getShortDescription();

    public String getLongDescription();

    /**
     * @deprecated The product of an order line item cannot be changed.
     */
    @Deprecated
    public void setProduct(ProductBO product);
}
