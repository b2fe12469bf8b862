// Stand-in for the host platform's basket manager: the order-process manager for baskets; creates service line items in a basket.
package com.cyrinor.beehive.bts.capi.orderprocess.basket;

import com.cyrinor.beehive.bts.capi.orderprocess.OrderProcessMgr;
import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;

public interface BasketMgr extends OrderProcessMgr
{
    ServiceLineItem createServiceLineItem(Basket basket, String name);
}
