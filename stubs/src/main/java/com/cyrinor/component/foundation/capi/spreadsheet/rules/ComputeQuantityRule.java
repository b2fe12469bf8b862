// Stand-in for the host platform's calculation rule that computes the quantity cells of the selected items; the host engine runs it.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedQuantityItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ComputeQuantityRule implements CalculationRule
{
    public ComputeQuantityRule(CellSelector<ComputedQuantityItem> out, CellSelector<?> rootItems, CellSelector<?> items)
    {
    }
}
