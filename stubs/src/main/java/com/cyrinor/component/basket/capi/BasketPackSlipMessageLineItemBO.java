// Stand-in for the host platform's business object of a basket's pack-slip message.
package com.cyrinor.component.basket.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface BasketPackSlipMessageLineItemBO extends BusinessObject
{
    BasketLineItemMessage getMessage();

    void setMessage(BasketLineItemMessage message);
}
