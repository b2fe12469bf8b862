// Stand-in for the host platform's promotion calculation rule: reads the line items, prices, subtotal and shipping cells and writes the discounts of each promotion action type into the cells of its out-parameters (the promotion engine is the host's).
package com.cyrinor.component.marketing.capi.promotion.calculation.rule;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class PromotionCalculationRule implements CalculationRule
{
    public PromotionCalculationRule(CellSelector<ComputedProductLineItem> productLineItems,
                    CellSelector<ComputedMoneyItem> basePrices, CellSelector<ComputedMoneyItem> singleBasePrices,
                    CellSelector<ComputedMoneyItem> itemSubtotal, CellSelector<ComputedMoneyItem> shippingItemPrices,
                    CellSelector<ComputedMoneyItem> shippingBucketPrices,
                    CellSelector<ComputedShippingBucketItem> shippingBuckets, CellSelector<ComputedMoneyItem> shippingTotal,
                    PromotionCalculationParameters... parameters)
    {
    }
}
