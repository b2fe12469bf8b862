// Stand-in for the host platform's calculation rule that converts tax rates into the rates of the tax included in a gross amount; the host engine runs it.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DetermineIncludedTaxRatesRule implements CalculationRule
{
    public DetermineIncludedTaxRatesRule(CellSelector<ComputedPercentageItem> out,
                    CellSelector<ComputedPercentageItem> taxRates)
    {
    }
}
