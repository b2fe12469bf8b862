// Stand-in for the host platform's calculation rule that takes the first input's money cell where it exists, else the second's; it only keeps its cells.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class SelectMoneyRule implements CalculationRule
{
    private final CellSelector<ComputedMoneyItem> out;
    private final CellSelector<ComputedMoneyItem> first;
    private final CellSelector<ComputedMoneyItem> second;

    public SelectMoneyRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> first,
                    CellSelector<ComputedMoneyItem> second)
    {
        this.out = out;
        this.first = first;
        this.second = second;
    }
}
