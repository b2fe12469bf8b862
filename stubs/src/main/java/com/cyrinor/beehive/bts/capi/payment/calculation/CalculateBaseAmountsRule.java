// Stand-in for the host platform's calculation rule that computes the base amounts payment costs are calculated on; the host engine runs it.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateBaseAmountsRule implements CalculationRule
{
    public CalculateBaseAmountsRule(CellSelector<?> out1, CellSelector<?> out2, CellSelector<?>... in)
    {
    }
}
