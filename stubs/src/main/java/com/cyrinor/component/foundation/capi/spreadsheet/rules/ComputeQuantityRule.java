// Stand-in for the host platform's calculation rule that computes the quantity cells of the selected items; it only keeps its cells.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedQuantityItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ComputeQuantityRule implements CalculationRule
{
    private final CellSelector<ComputedQuantityItem> out;
    private final CellSelector<?> rootItems;
    private final CellSelector<?> items;

    public ComputeQuantityRule(CellSelector<ComputedQuantityItem> out, CellSelector<?> rootItems, CellSelector<?> items)
    {
        this.out = out;
        this.rootItems = rootItems;
        this.items = items;
    }
}
