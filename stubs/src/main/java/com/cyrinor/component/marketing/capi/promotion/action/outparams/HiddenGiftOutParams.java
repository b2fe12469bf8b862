// Stand-in for the host platform's out-parameters of hidden gift promotions: the cells the promotion calculation writes the applied discounts, their amounts, dynamic messages and the per-item results into.
package com.cyrinor.component.marketing.capi.promotion.action.outparams;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedQuantityItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDynamicMessageDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.PromotionCalculationParameters;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class HiddenGiftOutParams implements PromotionCalculationParameters
{
    private final CellSelector<ComputedDiscountItem> appliedDiscounts;
    private final CellSelector<ComputedMoneyItem> appliedDiscountAmounts;
    private final CellSelector<ComputedDynamicMessageDiscountItem> dynamicMessageDiscounts;
    private final CellSelector<ComputedMoneyItem> singleItemDiscounts;
    private final CellSelector<ComputedMoneyItem> itemDiscounts;
    private final CellSelector<ComputedMoneyItem> discountedItemTargetPrices;
    private final CellSelector<ComputedProductLineItem> bonusProducts;
    private final CellSelector<ComputedQuantityItem> discountedItemQuantities;

    public HiddenGiftOutParams(CellSelector<ComputedDiscountItem> appliedDiscounts,
                    CellSelector<ComputedMoneyItem> appliedDiscountAmounts,
                    CellSelector<ComputedDynamicMessageDiscountItem> dynamicMessageDiscounts,
                    CellSelector<ComputedMoneyItem> singleItemDiscounts,
                    CellSelector<ComputedMoneyItem> itemDiscounts,
                    CellSelector<ComputedMoneyItem> discountedItemTargetPrices,
                    CellSelector<ComputedProductLineItem> bonusProducts,
                    CellSelector<ComputedQuantityItem> discountedItemQuantities)
    {
        this.appliedDiscounts = appliedDiscounts;
        this.appliedDiscountAmounts = appliedDiscountAmounts;
        this.dynamicMessageDiscounts = dynamicMessageDiscounts;
        this.singleItemDiscounts = singleItemDiscounts;
        this.itemDiscounts = itemDiscounts;
        this.discountedItemTargetPrices = discountedItemTargetPrices;
        this.bonusProducts = bonusProducts;
        this.discountedItemQuantities = discountedItemQuantities;
    }
}
