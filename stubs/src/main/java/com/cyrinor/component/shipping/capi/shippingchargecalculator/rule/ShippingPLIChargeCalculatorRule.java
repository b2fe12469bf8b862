// Stand-in for the host platform's calculation rule that computes the shipping costs per product line item and per bucket from the base charges, overrides and surcharges; the host engine runs it.
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ShippingPLIChargeCalculatorRule implements CalculationRule
{
    public ShippingPLIChargeCalculatorRule(CellSelector<?> pliShippingCosts,
                    CellSelector<?> bucketShippingCosts,
                    CellSelector<?> pliOverrides,
                    CellSelector<?> pliOverrideCosts,
                    CellSelector<?> pliSurcharges,
                    CellSelector<?> pliSurchargeCosts,
                    CellSelector<?> bucketOverrides,
                    CellSelector<?> bucketOverrideCosts,
                    CellSelector<?> bucketSurcharges,
                    CellSelector<?> bucketSurchargeCosts,
                    CellSelector<?> pliPrices,
                    CellSelector<?> buckets)
    {
    }
}
