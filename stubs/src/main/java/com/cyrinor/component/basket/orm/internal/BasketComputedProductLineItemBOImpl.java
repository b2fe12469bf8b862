// Stand-in for the host platform's implementation class of basket product line items backed by a computed line item; only its extra accessors.
package com.cyrinor.component.basket.orm.internal;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;

public interface BasketComputedProductLineItemBOImpl extends BasketProductLineItemBO
{
    ProductLineItem getPersistentObject();

    LineItemCtnrCalculationResultView getCalculationResultView();
}
