// Stand-in for the host platform's calculation rule that multiplies money cells with the matching percentage cells; it only keeps its cells.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class MultiplyMoneyWithPercentageRule implements CalculationRule
{
    private final CellSelector<ComputedMoneyItem> out;
    private final CellSelector<ComputedMoneyItem> money;
    private final CellSelector<ComputedPercentageItem> percentage;

    public MultiplyMoneyWithPercentageRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> money,
                    CellSelector<ComputedPercentageItem> percentage)
    {
        this.out = out;
        this.money = money;
        this.percentage = percentage;
    }
}
