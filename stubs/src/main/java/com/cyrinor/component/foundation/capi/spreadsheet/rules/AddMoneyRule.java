// Stand-in for the host platform's calculation rule that adds the money cells of its inputs into its output; it only keeps its cells.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

import java.util.Arrays;
import java.util.List;

public class AddMoneyRule implements CalculationRule
{
    private final CellSelector<ComputedMoneyItem> out;
    private final List<CellSelector<?>> in;

    public AddMoneyRule(CellSelector<ComputedMoneyItem> out, CellSelector<?>... in)
    {
        this.out = out;
        this.in = Arrays.asList(in);
    }
}
