// Stand-in for the host platform's calculation rule that sums money cells per tax rate; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateTaxSumsPerRateRule implements CalculationRule
{
    private final CellSelector<ComputedMoneyItem> out;
    private final CellSelector<ComputedPercentageItem> taxRates;
    private final CellSelector<ComputedMoneyItem> amounts;

    public CalculateTaxSumsPerRateRule(CellSelector<ComputedMoneyItem> out,
                    CellSelector<ComputedPercentageItem> taxRates, CellSelector<ComputedMoneyItem> amounts)
    {
        this.out = out;
        this.taxRates = taxRates;
        this.amounts = amounts;
    }
}
