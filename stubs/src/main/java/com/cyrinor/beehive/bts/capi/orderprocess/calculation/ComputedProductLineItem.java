// Stand-in for the host platform's computed product line item: the spreadsheet item of one product line item of a basket/order.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.beehive.xcs.common.ProductRef;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

public interface ComputedProductLineItem extends ComputedItem
{
    String getProductLineItemUUID();

    ProductLineItem getProductLineItem();

    ProductRef getProductRef();
}
