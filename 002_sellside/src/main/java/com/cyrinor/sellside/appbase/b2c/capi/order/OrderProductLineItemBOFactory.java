package com.cyrinor.sellside.appbase.b2c.capi.order;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.component.order.capi.OrderProductLineItemBO;

/**
 * Creates the business object of an order's product line item. The order asks its extensions that implement this
 * interface in turn; an extension returns <code>null</code> for line items it does not handle.
 */
public interface OrderProductLineItemBOFactory
{
    /**
     * @param productLineItem
     *            the persistent product line item
     * @return the business object, or <code>null</code> if this factory does not handle the line item
     */
    public <T extends OrderProductLineItemBO> T create(ProductLineItem productLineItem);
}
