// Stand-in for the host platform's calculation rule that distributes a remainder over money cells; the host engine runs it.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DistributeMoneyValueRule implements CalculationRule
{
    public DistributeMoneyValueRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> values,
                    CellSelector<ComputedMoneyItem> remainders)
    {
    }
}
