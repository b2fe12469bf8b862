// Stand-in for the host platform's ORM class of orders.
package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;

public interface OrderPO extends Order
{
}
