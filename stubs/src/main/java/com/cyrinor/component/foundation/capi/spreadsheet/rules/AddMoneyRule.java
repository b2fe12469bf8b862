// Stand-in for the host platform's calculation rule that adds the money cells of its inputs into its output; the host engine runs it.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class AddMoneyRule implements CalculationRule
{
    public AddMoneyRule(CellSelector<ComputedMoneyItem> out, CellSelector<?>... in)
    {
    }
}
