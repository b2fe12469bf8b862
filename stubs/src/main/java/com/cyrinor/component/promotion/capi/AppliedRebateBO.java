// Stand-in for the host platform's rebate applied to a basket, order or line item: amounts, rebate and promotion.
package com.cyrinor.component.promotion.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.foundation.quantity.Money;

public interface AppliedRebateBO extends BusinessObject
{
    Money getAmount();

    Money getAmountNet();

    Money getAmountGross();

    RebateBO getRebateBO();

    String getPromotionID();
}
