// Stand-in for the host platform's calculation rule that multiplies money cells with the quantity of the matching items; it only keeps its cells.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class MultiplyMoneyWithQuantityRule implements CalculationRule
{
    private final CellSelector<ComputedMoneyItem> out;
    private final CellSelector<ComputedMoneyItem> money;
    private final CellSelector<?> quantity;

    public MultiplyMoneyWithQuantityRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> money,
                    CellSelector<?> quantity)
    {
        this.out = out;
        this.money = money;
        this.quantity = quantity;
    }
}
