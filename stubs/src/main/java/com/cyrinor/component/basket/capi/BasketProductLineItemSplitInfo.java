// Stand-in for the host platform's split info of a basket product line item: a quantity with named values (ship-to address, gift options ...).
package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.foundation.quantity.Quantity;

public interface BasketProductLineItemSplitInfo
{
    Object get(String key);

    void set(String key, Object value);

    Quantity getQuantity();

    void setQuantity(Quantity quantity);
}
