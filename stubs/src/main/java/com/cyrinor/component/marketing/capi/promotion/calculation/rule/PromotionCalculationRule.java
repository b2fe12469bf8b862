// Stand-in for the host platform's promotion calculation rule: reads the line items, prices, subtotal and shipping cells and writes the discounts of each promotion action type into the cells of its out-parameters; it only keeps
// its cells (the promotion engine is the host's).
package com.cyrinor.component.marketing.capi.promotion.calculation.rule;

import java.util.Arrays;
import java.util.List;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.shipping.capi.shippingchargecalculator.ComputedShippingBucketItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class PromotionCalculationRule implements CalculationRule
{
    private final CellSelector<ComputedProductLineItem> productLineItems;
    private final CellSelector<ComputedMoneyItem> basePrices;
    private final CellSelector<ComputedMoneyItem> singleBasePrices;
    private final CellSelector<ComputedMoneyItem> itemSubtotal;
    private final CellSelector<ComputedMoneyItem> shippingItemPrices;
    private final CellSelector<ComputedMoneyItem> shippingBucketPrices;
    private final CellSelector<ComputedShippingBucketItem> shippingBuckets;
    private final CellSelector<ComputedMoneyItem> shippingTotal;
    private final List<PromotionCalculationParameters> parameters;

    public PromotionCalculationRule(CellSelector<ComputedProductLineItem> productLineItems,
                    CellSelector<ComputedMoneyItem> basePrices, CellSelector<ComputedMoneyItem> singleBasePrices,
                    CellSelector<ComputedMoneyItem> itemSubtotal, CellSelector<ComputedMoneyItem> shippingItemPrices,
                    CellSelector<ComputedMoneyItem> shippingBucketPrices,
                    CellSelector<ComputedShippingBucketItem> shippingBuckets, CellSelector<ComputedMoneyItem> shippingTotal,
                    PromotionCalculationParameters... parameters)
    {
        this.productLineItems = productLineItems;
        this.basePrices = basePrices;
        this.singleBasePrices = singleBasePrices;
        this.itemSubtotal = itemSubtotal;
        this.shippingItemPrices = shippingItemPrices;
        this.shippingBucketPrices = shippingBucketPrices;
        this.shippingBuckets = shippingBuckets;
        this.shippingTotal = shippingTotal;
        this.parameters = Arrays.asList(parameters);
    }
}
