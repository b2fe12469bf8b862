// Stand-in for the host platform's calculation rule that subtracts the second input's money cells from the first's; the host engine runs it.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class SubtractMoneyRule implements CalculationRule
{
    public SubtractMoneyRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> minuend,
                    CellSelector<ComputedMoneyItem> subtrahend)
    {
    }
}
