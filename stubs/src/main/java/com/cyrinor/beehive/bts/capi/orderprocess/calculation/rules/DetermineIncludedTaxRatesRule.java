// Stand-in for the host platform's calculation rule that converts tax rates into the rates of the tax included in a gross amount; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DetermineIncludedTaxRatesRule implements CalculationRule
{
    private final CellSelector<ComputedPercentageItem> out;
    private final CellSelector<ComputedPercentageItem> taxRates;

    public DetermineIncludedTaxRatesRule(CellSelector<ComputedPercentageItem> out,
                    CellSelector<ComputedPercentageItem> taxRates)
    {
        this.out = out;
        this.taxRates = taxRates;
    }
}
