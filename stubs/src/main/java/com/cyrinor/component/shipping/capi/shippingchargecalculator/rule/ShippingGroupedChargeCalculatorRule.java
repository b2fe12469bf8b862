// Stand-in for the host platform's calculation rule that groups extra-charge costs by the shipping rule that caused them; it only keeps its cells (the engine is the host's).
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ShippingGroupedChargeCalculatorRule implements CalculationRule
{
    private final CellSelector<?> groupedCosts;

    private final CellSelector<?> costs;

    private final CellSelector<?> extraCharges;

    public ShippingGroupedChargeCalculatorRule(CellSelector<?> groupedCosts,
                    CellSelector<?> costs,
                    CellSelector<?> extraCharges)
    {
        this.groupedCosts = groupedCosts;
        this.costs = costs;
        this.extraCharges = extraCharges;
    }
}
