// Stand-in for the host platform's calculation rule that selects the product line items that have a price; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DetermineProductItemsWithPriceRule implements CalculationRule
{
    private final CellSelector<ComputedProductLineItem> out;
    private final CellSelector<ComputedMoneyItem> prices;
    private final CellSelector<ComputedProductLineItem> plis;

    public DetermineProductItemsWithPriceRule(CellSelector<ComputedProductLineItem> out,
                    CellSelector<ComputedMoneyItem> prices, CellSelector<ComputedProductLineItem> plis)
    {
        this.out = out;
        this.prices = prices;
        this.plis = plis;
    }
}
