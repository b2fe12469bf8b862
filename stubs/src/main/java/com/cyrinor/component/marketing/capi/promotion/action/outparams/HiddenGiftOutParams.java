// Stand-in for the host platform's out-parameters of hidden gift promotions: the cells the promotion calculation writes the applied discounts, their amounts, dynamic messages and the per-item results into.
package com.cyrinor.component.marketing.capi.promotion.action.outparams;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedQuantityItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDynamicMessageDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.PromotionCalculationParameters;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

/**
 * The constructor stores none of the eight cell selectors it is given, so an instance carries no
 * cells and only its type reaches whatever takes PromotionCalculationParameters.
 */
public class HiddenGiftOutParams implements PromotionCalculationParameters
{
    public HiddenGiftOutParams(CellSelector<ComputedDiscountItem> appliedDiscounts,
                    CellSelector<ComputedMoneyItem> appliedDiscountAmounts,
                    CellSelector<ComputedDynamicMessageDiscountItem> dynamicMessageDiscounts,
                    CellSelector<ComputedMoneyItem> singleItemDiscounts,
                    CellSelector<ComputedMoneyItem> itemDiscounts,
                    CellSelector<ComputedMoneyItem> discountedItemTargetPrices,
                    CellSelector<ComputedProductLineItem> bonusProducts,
                    CellSelector<ComputedQuantityItem> discountedItemQuantities)
    {
    }
}
