// Stand-in for the host platform's collection of orders returned by an order search.
package com.cyrinor.component.order.capi;

import java.util.Collection;

public interface OrderBOCollection extends Collection<OrderBO>
{
}
