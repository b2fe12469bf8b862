// Stand-in for the host platform's calculation rule that selects the product line items that have a price; the host engine runs it.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DetermineProductItemsWithPriceRule implements CalculationRule
{
    public DetermineProductItemsWithPriceRule(CellSelector<ComputedProductLineItem> out,
                    CellSelector<ComputedMoneyItem> prices, CellSelector<ComputedProductLineItem> plis)
    {
    }
}
