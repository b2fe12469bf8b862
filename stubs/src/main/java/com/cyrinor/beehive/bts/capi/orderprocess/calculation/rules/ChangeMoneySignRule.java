// Stand-in for the host platform's calculation rule that negates money cells; the host engine runs it.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ChangeMoneySignRule implements CalculationRule
{
    public ChangeMoneySignRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> in)
    {
    }
}
