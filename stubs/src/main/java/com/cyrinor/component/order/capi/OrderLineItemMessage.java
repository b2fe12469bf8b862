// Stand-in for the host platform's message (gift message, pack-slip message) stored with an order line item.
package com.cyrinor.component.order.capi;

public interface OrderLineItemMessage
{
}
