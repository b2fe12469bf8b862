// Stand-in for the host platform's business object of an order's pack-slip message.
package com.cyrinor.component.order.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;

public interface OrderPackSlipMessageLineItemBO extends BusinessObject
{
    OrderLineItemMessage getMessage();

    void setMessage(OrderLineItemMessage message);
}
