// Stand-in for the host platform's calculation rule that computes the shipping costs per product line item and per bucket from the base charges, overrides and surcharges; it only keeps its cells (the engine is the host's).
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ShippingPLIChargeCalculatorRule implements CalculationRule
{
    private final CellSelector<?> pliShippingCosts;

    private final CellSelector<?> bucketShippingCosts;

    private final CellSelector<?> pliOverrides;

    private final CellSelector<?> pliOverrideCosts;

    private final CellSelector<?> pliSurcharges;

    private final CellSelector<?> pliSurchargeCosts;

    private final CellSelector<?> bucketOverrides;

    private final CellSelector<?> bucketOverrideCosts;

    private final CellSelector<?> bucketSurcharges;

    private final CellSelector<?> bucketSurchargeCosts;

    private final CellSelector<?> pliPrices;

    private final CellSelector<?> buckets;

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
        this.pliShippingCosts = pliShippingCosts;
        this.bucketShippingCosts = bucketShippingCosts;
        this.pliOverrides = pliOverrides;
        this.pliOverrideCosts = pliOverrideCosts;
        this.pliSurcharges = pliSurcharges;
        this.pliSurchargeCosts = pliSurchargeCosts;
        this.bucketOverrides = bucketOverrides;
        this.bucketOverrideCosts = bucketOverrideCosts;
        this.bucketSurcharges = bucketSurcharges;
        this.bucketSurchargeCosts = bucketSurchargeCosts;
        this.pliPrices = pliPrices;
        this.buckets = buckets;
    }
}
