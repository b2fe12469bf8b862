// Stand-in for the host platform's shipping method as recorded with an order: ID, display name and delivery times.
package com.cyrinor.component.order.capi;

public interface OrderShippingMethodBO
{
    String getId();

    String getDisplayName();

    int getShippingTimeMin();

    int getShippingTimeMax();
}
