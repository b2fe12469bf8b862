// Stand-in for the host platform's calculation rule that declares cells that no real rule fills (placeholders); the host engine runs it.
package com.cyrinor.component.foundation.capi.spreadsheet.rules;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DummyRule implements CalculationRule
{
    public DummyRule(CellSelector<?>... cells)
    {
    }
}
