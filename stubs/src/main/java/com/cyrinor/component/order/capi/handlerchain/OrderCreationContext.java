// Stand-in for the host platform's context of the order creation handler chain: which sub chain to run next.
package com.cyrinor.component.order.capi.handlerchain;

public interface OrderCreationContext
{
    String getSubChain();

    void setSubChain(String subChain);
}
