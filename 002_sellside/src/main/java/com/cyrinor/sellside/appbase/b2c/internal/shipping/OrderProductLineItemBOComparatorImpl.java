/*
 * Orders order line item BOs by ascending position; when either argument is null, the two count as
 * equal.
 */
package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.component.order.capi.OrderProductLineItemBO;
import com.cyrinor.sellside.appbase.b2c.capi.shipping.ProductLineItemBOComparator;

public class OrderProductLineItemBOComparatorImpl implements ProductLineItemBOComparator<OrderProductLineItemBO>
{

    public OrderProductLineItemBOComparatorImpl()
    {
    }

    @Override
    public int compare(OrderProductLineItemBO pli1, OrderProductLineItemBO pli2)
    {
        // Integer.compare avoids the overflow that subtracting positions could cause.
        if (pli1 != null && pli2 != null) { return Integer.compare(pli1.getPosition(), pli2.getPosition()); }

        return 0;
    }
}
