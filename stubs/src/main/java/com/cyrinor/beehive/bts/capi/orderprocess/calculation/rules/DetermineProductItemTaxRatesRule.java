// Stand-in for the host platform's calculation rule that determines the tax rate of each product line item; the host engine runs it.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DetermineProductItemTaxRatesRule implements CalculationRule
{
    public DetermineProductItemTaxRatesRule(CellSelector<ComputedPercentageItem> out,
                    CellSelector<ComputedProductLineItem> plis)
    {
    }
}
