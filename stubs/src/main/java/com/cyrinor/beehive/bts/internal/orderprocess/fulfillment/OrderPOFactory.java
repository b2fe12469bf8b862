// Stand-in for the host platform's ORM factory of orders.
package com.cyrinor.beehive.bts.internal.orderprocess.fulfillment;

import com.cyrinor.beehive.orm.capi.common.ORMObjectCollection;

public interface OrderPOFactory
{
    ORMObjectCollection<OrderPO> getObjectsByDocumentNo(String documentNo);
}
