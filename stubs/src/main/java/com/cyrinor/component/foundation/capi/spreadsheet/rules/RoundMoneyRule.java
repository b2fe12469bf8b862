// Stand-in for the host platform's calculation rule that rounds the input's money cells to the currency's precision; the host engine runs it.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class RoundMoneyRule implements CalculationRule
{
    public RoundMoneyRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> in)
    {
    }
}
