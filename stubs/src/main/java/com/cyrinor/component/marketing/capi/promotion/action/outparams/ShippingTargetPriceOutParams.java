// Stand-in for the host platform's out-parameters of shipping target-price promotions: the cells the promotion calculation writes the applied discounts, their amounts, dynamic messages and the per-item results into.
package com.cyrinor.component.marketing.capi.promotion.action.outparams;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedQuantityItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.ComputedDynamicMessageDiscountItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.PromotionCalculationParameters;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

/**
 * The constructor stores none of the eleven cell selectors it is given, so an instance carries no
 * cells and only its type reaches whatever takes PromotionCalculationParameters.
 */
public class ShippingTargetPriceOutParams implements PromotionCalculationParameters
{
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
    }
}
