// Stand-in for the host platform's out-parameters of shipping percentage-off promotions: the cells the promotion calculation writes the applied discounts, their amounts, dynamic messages and the per-item results into.
package com.cyrinor.component.marketing.capi.promotion.action.outparams;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedQuantityItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDynamicMessageDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.PromotionCalculationParameters;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ShippingPercentageOffOutParams implements PromotionCalculationParameters
{
    private final CellSelector<ComputedDiscountItem> appliedDiscounts;
    private final CellSelector<ComputedMoneyItem> appliedDiscountAmounts;
    private final CellSelector<ComputedDynamicMessageDiscountItem> dynamicMessageDiscounts;
    private final CellSelector<ComputedMoneyItem> orderDiscounts;
    private final CellSelector<ComputedMoneyItem> bucketDiscounts;
    private final CellSelector<ComputedMoneyItem> itemSingleDiscounts;
    private final CellSelector<ComputedMoneyItem> itemDiscounts;
    private final CellSelector<ComputedPercentageItem> shippingPercentages;
    private final CellSelector<ComputedQuantityItem> discountedItemQuantities;

    public ShippingPercentageOffOutParams(CellSelector<ComputedDiscountItem> appliedDiscounts,
                    CellSelector<ComputedMoneyItem> appliedDiscountAmounts,
                    CellSelector<ComputedDynamicMessageDiscountItem> dynamicMessageDiscounts,
                    CellSelector<ComputedMoneyItem> orderDiscounts, CellSelector<ComputedMoneyItem> bucketDiscounts,
                    CellSelector<ComputedMoneyItem> itemSingleDiscounts,
                    CellSelector<ComputedMoneyItem> itemDiscounts,
                    CellSelector<ComputedPercentageItem> shippingPercentages,
                    CellSelector<ComputedQuantityItem> discountedItemQuantities)
    {
        this.appliedDiscounts = appliedDiscounts;
        this.appliedDiscountAmounts = appliedDiscountAmounts;
        this.dynamicMessageDiscounts = dynamicMessageDiscounts;
        this.orderDiscounts = orderDiscounts;
        this.bucketDiscounts = bucketDiscounts;
        this.itemSingleDiscounts = itemSingleDiscounts;
        this.itemDiscounts = itemDiscounts;
        this.shippingPercentages = shippingPercentages;
        this.discountedItemQuantities = discountedItemQuantities;
    }
}
