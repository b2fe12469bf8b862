// Stand-in for the host platform's calculation rule that creates the computed items of the child line items of the given service types; the host engine runs it.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CreateChildProductItemsRule implements CalculationRule
{
    public CreateChildProductItemsRule(CellSelector<ComputedProductLineItem> out,
                    CellSelector<ComputedProductLineItem> parents, String... serviceTypes)
    {
    }
}
