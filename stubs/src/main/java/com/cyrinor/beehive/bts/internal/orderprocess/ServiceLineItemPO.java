// Stand-in for the host platform's ORM class of service line items (removal is the host's ORM engine).
package com.cyrinor.beehive.bts.internal.orderprocess;

import com.cyrinor.beehive.bts.capi.orderprocess.ServiceLineItem;

public interface ServiceLineItemPO extends ServiceLineItem, LineItemPO
{
    void remove();
}
