// Stand-in for the host platform's calculation rule that takes the greater of two money cells; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DetermineMaximumMoneyItemRule implements CalculationRule
{
    private final CellSelector<ComputedMoneyItem> out;
    private final CellSelector<ComputedMoneyItem> first;
    private final CellSelector<ComputedMoneyItem> second;

    public DetermineMaximumMoneyItemRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> first,
                    CellSelector<ComputedMoneyItem> second)
    {
        this.out = out;
        this.first = first;
        this.second = second;
    }
}
