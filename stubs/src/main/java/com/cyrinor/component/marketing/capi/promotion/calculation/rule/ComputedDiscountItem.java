// Stand-in for the host platform's computed discount of the promotion calculation: promotion, rebate, code, type and description of one applied discount.
package com.cyrinor.component.marketing.capi.promotion.calculation.rule;

import com.cyrinor.component.marketing.capi.rebate.Rebate;
import com.cyrinor.component.spreadsheet.capi.ComputedItem;

public interface ComputedDiscountItem extends ComputedItem
{
    String getPromotionID();

    Rebate getDiscountRebate();

    String getCode();

    String getDiscountType();

    String getDiscountDescription();
}
