// Stand-in for the host platform's out-parameters of shipping target-price promotions: the cells the promotion calculation writes the applied discounts, their amounts, dynamic messages and the per-item results into.
package com.cyrinor.component.marketing.capi.promotion.action.outparams;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedQuantityItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDynamicMessageDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.PromotionCalculationParameters;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ShippingTargetPriceOutParams implements PromotionCalculationParameters
{
    private final CellSelector<ComputedDiscountItem> appliedDiscounts;
    private final CellSelector<ComputedMoneyItem> appliedDiscountAmounts;
    private final CellSelector<ComputedDynamicMessageDiscountItem> dynamicMessageDiscounts;
    private final CellSelector<ComputedMoneyItem> orderDiscounts;
    private final CellSelector<ComputedMoneyItem> orderTargetPrices;
    private final CellSelector<ComputedMoneyItem> bucketDiscounts;
    private final CellSelector<ComputedMoneyItem> bucketTargetPrices;
    private final CellSelector<ComputedMoneyItem> itemSingleDiscounts;
    private final CellSelector<ComputedMoneyItem> itemTargetPrices;
    private final CellSelector<ComputedMoneyItem> itemDiscounts;
    private final CellSelector<ComputedQuantityItem> discountedItemQuantities;

    public ShippingTargetPriceOutParams(CellSelector<ComputedDiscountItem> appliedDiscounts,
                    CellSelector<ComputedMoneyItem> appliedDiscountAmounts,
                    CellSelector<ComputedDynamicMessageDiscountItem> dynamicMessageDiscounts,
                    CellSelector<ComputedMoneyItem> orderDiscounts,
                    CellSelector<ComputedMoneyItem> orderTargetPrices,
                    CellSelector<ComputedMoneyItem> bucketDiscounts,
                    CellSelector<ComputedMoneyItem> bucketTargetPrices,
                    CellSelector<ComputedMoneyItem> itemSingleDiscounts,
                    CellSelector<ComputedMoneyItem> itemTargetPrices, CellSelector<ComputedMoneyItem> itemDiscounts,
                    CellSelector<ComputedQuantityItem> discountedItemQuantities)
    {
        this.appliedDiscounts = appliedDiscounts;
        this.appliedDiscountAmounts = appliedDiscountAmounts;
        this.dynamicMessageDiscounts = dynamicMessageDiscounts;
        this.orderDiscounts = orderDiscounts;
        this.orderTargetPrices = orderTargetPrices;
        this.bucketDiscounts = bucketDiscounts;
        this.bucketTargetPrices = bucketTargetPrices;
        this.itemSingleDiscounts = itemSingleDiscounts;
        this.itemTargetPrices = itemTargetPrices;
        this.itemDiscounts = itemDiscounts;
        this.discountedItemQuantities = discountedItemQuantities;
    }
}
