// Stand-in for the host platform's business object of the gift message chosen for a basket product line item.
package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface BasketGiftMessageLineItemBO extends BusinessObject
{
    BasketLineItemMessage getMessage();

    void setMessage(BasketLineItemMessage message);
}
