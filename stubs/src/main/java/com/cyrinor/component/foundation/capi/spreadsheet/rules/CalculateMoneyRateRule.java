// Stand-in for the host platform's calculation rule that computes the rate of two money cells as a percentage; it only keeps its cells.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateMoneyRateRule implements CalculationRule
{
    private final CellSelector<ComputedPercentageItem> out;
    private final CellSelector<ComputedMoneyItem> dividend;
    private final CellSelector<ComputedMoneyItem> divisor;

    public CalculateMoneyRateRule(CellSelector<ComputedPercentageItem> out, CellSelector<ComputedMoneyItem> dividend,
                    CellSelector<ComputedMoneyItem> divisor)
    {
        this.out = out;
        this.dividend = dividend;
        this.divisor = divisor;
    }
}
