// Stand-in for the host platform's out-parameters of item target-price promotions: the cells the promotion calculation writes the applied discounts, their amounts, dynamic messages and the per-item results into.
package com.cyrinor.component.marketing.capi.promotion.action.outparams;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedQuantityItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDynamicMessageDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.PromotionCalculationParameters;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ItemTargetPriceOutParams implements PromotionCalculationParameters
{
    public ItemTargetPriceOutParams(CellSelector<ComputedDiscountItem> appliedDiscounts,
                    CellSelector<ComputedMoneyItem> appliedDiscountAmounts,
                    CellSelector<ComputedDynamicMessageDiscountItem> dynamicMessageDiscounts,
                    CellSelector<ComputedMoneyItem> itemSingleDiscounts,
                    CellSelector<ComputedMoneyItem> itemDiscounts,
                    CellSelector<ComputedMoneyItem> discountedItemTargetPrices,
                    CellSelector<ComputedQuantityItem> discountedItemQuantities)
    {
    }
}
