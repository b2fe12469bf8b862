// Stand-in for the host platform's spreadsheet calculation rule: computes the cells of its output selectors from its input selectors (the engine is the host's).
package com.cyrinor.component.spreadsheet.capi;

public interface CalculationRule
{
}
