// Stand-in for the host platform's calculation rule that declares cells that no real rule fills (placeholders); it only keeps its cells.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

import java.util.Arrays;
import java.util.List;

public class DummyRule implements CalculationRule
{
    private final List<CellSelector<?>> cells;

    public DummyRule(CellSelector<?>... cells)
    {
        this.cells = Arrays.asList(cells);
    }
}
