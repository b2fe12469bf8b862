// Stand-in for the host platform's calculation rule that computes the rate of two money cells as a percentage; the host engine runs it.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateMoneyRateRule implements CalculationRule
{
    public CalculateMoneyRateRule(CellSelector<ComputedPercentageItem> out, CellSelector<ComputedMoneyItem> dividend,
                    CellSelector<ComputedMoneyItem> divisor)
    {
    }
}
