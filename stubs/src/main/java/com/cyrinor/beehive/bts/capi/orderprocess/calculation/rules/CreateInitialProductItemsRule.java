// Stand-in for the host platform's calculation rule that creates the computed items of the container's product line items; the host engine runs it.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CreateInitialProductItemsRule implements CalculationRule
{
    public CreateInitialProductItemsRule(CellSelector<ComputedProductLineItem> out, int level)
    {
    }
}
