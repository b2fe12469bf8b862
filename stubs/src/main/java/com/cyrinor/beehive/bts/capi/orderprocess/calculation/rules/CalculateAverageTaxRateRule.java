// Stand-in for the host platform's calculation rule that computes the tax rate averaged over amounts; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateAverageTaxRateRule implements CalculationRule
{
    private final CellSelector<ComputedPercentageItem> out;
    private final CellSelector<ComputedMoneyItem> amounts;
    private final CellSelector<ComputedPercentageItem> taxRates;

    public CalculateAverageTaxRateRule(CellSelector<ComputedPercentageItem> out,
                    CellSelector<ComputedMoneyItem> amounts, CellSelector<ComputedPercentageItem> taxRates)
    {
        this.out = out;
        this.amounts = amounts;
        this.taxRates = taxRates;
    }
}
