// Stand-in for the host platform's calculation rule that sums money cells per tax rate; the host engine runs it.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateTaxSumsPerRateRule implements CalculationRule
{
    public CalculateTaxSumsPerRateRule(CellSelector<ComputedMoneyItem> out,
                    CellSelector<ComputedPercentageItem> taxRates, CellSelector<ComputedMoneyItem> amounts)
    {
    }
}
