// Stand-in for the host platform's calculation rule that determines the tax rate of each product line item; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DetermineProductItemTaxRatesRule implements CalculationRule
{
    private final CellSelector<ComputedPercentageItem> out;
    private final CellSelector<ComputedProductLineItem> plis;

    public DetermineProductItemTaxRatesRule(CellSelector<ComputedPercentageItem> out,
                    CellSelector<ComputedProductLineItem> plis)
    {
        this.out = out;
        this.plis = plis;
    }
}
