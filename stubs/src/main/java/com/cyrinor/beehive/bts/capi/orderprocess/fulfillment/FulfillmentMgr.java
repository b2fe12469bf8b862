// Stand-in for the host platform's fulfillment manager: resolves persistent orders by ID.
package com.cyrinor.beehive.bts.capi.orderprocess.fulfillment;

public interface FulfillmentMgr
{
    Order resolveOrderFromID(String id);
}
