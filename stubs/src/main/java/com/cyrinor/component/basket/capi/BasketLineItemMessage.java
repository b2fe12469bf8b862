// Stand-in for the host platform's message (gift message, pack-slip message) stored with a basket line item.
package com.cyrinor.component.basket.capi;

public interface BasketLineItemMessage
{
    String getKey();

    void setKey(String key);
}
