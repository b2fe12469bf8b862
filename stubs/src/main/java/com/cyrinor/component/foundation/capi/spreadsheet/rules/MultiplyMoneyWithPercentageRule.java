// Stand-in for the host platform's calculation rule that multiplies money cells with the matching percentage cells; the host engine runs it.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class MultiplyMoneyWithPercentageRule implements CalculationRule
{
    public MultiplyMoneyWithPercentageRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> money,
                    CellSelector<ComputedPercentageItem> percentage)
    {
    }
}
