// Stand-in for the host platform's order-process manager: resolves, creates and removes line items of a line-item container.
package com.cyrinor.beehive.bts.capi.orderprocess;

import java.math.BigDecimal;

import com.cyrinor.beehive.xcs.common.ProductRef;

public interface OrderProcessMgr
{
    ProductLineItem resolveProductLineItemFromID(String id);

    ServiceLineItem getServiceLineItem(String id);

    ServiceLineItem createServiceLineItem(LineItemCtnr lineItemCtnr, String name);

    void removeServiceLineItem(ServiceLineItem serviceLineItem);

    ProductLineItem createDependentProductLineItem(ProductRef productRef, BigDecimal quantity, LineItemCtnr lineItemCtnr,
                    ProductLineItem parentProductLineItem);
}
