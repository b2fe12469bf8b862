// Stand-in for the host platform's calculation rule that creates the computed items of the child line items of the given service types; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

import java.util.Arrays;
import java.util.List;

public class CreateChildProductItemsRule implements CalculationRule
{
    private final CellSelector<ComputedProductLineItem> out;
    private final CellSelector<ComputedProductLineItem> parents;
    private final List<String> serviceTypes;

    public CreateChildProductItemsRule(CellSelector<ComputedProductLineItem> out,
                    CellSelector<ComputedProductLineItem> parents, String... serviceTypes)
    {
        this.out = out;
        this.parents = parents;
        this.serviceTypes = Arrays.asList(serviceTypes);
    }
}
