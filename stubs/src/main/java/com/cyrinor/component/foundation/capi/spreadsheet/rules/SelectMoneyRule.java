// Stand-in for the host platform's calculation rule that takes the first input's money cell where it exists, else the second's; the host engine runs it.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class SelectMoneyRule implements CalculationRule
{
    public SelectMoneyRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> first,
                    CellSelector<ComputedMoneyItem> second)
    {
    }
}
