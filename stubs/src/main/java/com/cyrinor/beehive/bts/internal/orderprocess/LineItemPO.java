// Stand-in for the host platform's ORM class of line items.
package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.capi.orderprocess.LineItem;

public interface LineItemPO extends LineItem
{
    String getShippingMethodID();
}
