// Stand-in for the host platform's calculation rule that negates money cells; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ChangeMoneySignRule implements CalculationRule
{
    private final CellSelector<ComputedMoneyItem> out;
    private final CellSelector<ComputedMoneyItem> in;

    public ChangeMoneySignRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> in)
    {
        this.out = out;
        this.in = in;
    }
}
