// Stand-in for the host platform's calculation rule that groups extra-charge costs by the shipping rule that caused them; the host engine runs it.
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ShippingGroupedChargeCalculatorRule implements CalculationRule
{
    public ShippingGroupedChargeCalculatorRule(CellSelector<?> groupedCosts,
                    CellSelector<?> costs,
                    CellSelector<?> extraCharges)
    {
    }
}
