// Stand-in for the host platform's calculation rule that computes the tax rate averaged over amounts; the host engine runs it.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateAverageTaxRateRule implements CalculationRule
{
    public CalculateAverageTaxRateRule(CellSelector<ComputedPercentageItem> out,
                    CellSelector<ComputedMoneyItem> amounts, CellSelector<ComputedPercentageItem> taxRates)
    {
    }
}
