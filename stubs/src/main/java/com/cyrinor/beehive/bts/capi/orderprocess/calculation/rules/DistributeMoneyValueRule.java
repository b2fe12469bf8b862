// Stand-in for the host platform's calculation rule that distributes a remainder over money cells; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DistributeMoneyValueRule implements CalculationRule
{
    private final CellSelector<ComputedMoneyItem> out;
    private final CellSelector<ComputedMoneyItem> values;
    private final CellSelector<ComputedMoneyItem> remainders;

    public DistributeMoneyValueRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> values,
                    CellSelector<ComputedMoneyItem> remainders)
    {
        this.out = out;
        this.values = values;
        this.remainders = remainders;
    }
}
