// Stand-in for the host platform's result of the order creation handler chain.
package com.cyrinor.component.order.capi.handlerchain;

public interface OrderCreationResult
{
}
