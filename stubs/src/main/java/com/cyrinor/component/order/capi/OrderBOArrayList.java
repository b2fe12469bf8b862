// Stand-in for the host platform's list-backed collection of orders returned by an order search.
package com.cyrinor.component.order.capi;

import java.util.ArrayList;

public class OrderBOArrayList extends ArrayList<OrderBO> implements OrderBOCollection
{
    private static final long serialVersionUID = 1L;

    public OrderBOArrayList(int initialCapacity)
    {
        super(initialCapacity);
    }
}
