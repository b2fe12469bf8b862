// Stand-in for the host platform's calculation rule that computes the base amounts payment costs are calculated on; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

import java.util.Arrays;
import java.util.List;

public class CalculateBaseAmountsRule implements CalculationRule
{
    private final CellSelector<?> out1;
    private final CellSelector<?> out2;
    private final List<CellSelector<?>> in;

    public CalculateBaseAmountsRule(CellSelector<?> out1, CellSelector<?> out2, CellSelector<?>... in)
    {
        this.out1 = out1;
        this.out2 = out2;
        this.in = Arrays.asList(in);
    }
}
