// Stand-in for the host platform's calculation rule that evaluates the shipping rules: overrides, surcharges, geographical and import surcharges per bucket and per product line item; it only keeps its cells (the engine is the host's).
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ShippingExtraChargeCalculatorRule implements CalculationRule
{
    private final CellSelector<?> bucketOverrides;

    private final CellSelector<?> bucketOverrideCosts;

    private final CellSelector<?> bucketSurcharges;

    private final CellSelector<?> bucketSurchargeCosts;

    private final CellSelector<?> pliOverrides;

    private final CellSelector<?> pliOverrideCosts;

    private final CellSelector<?> pliSurcharges;

    private final CellSelector<?> pliSurchargeCosts;

    private final CellSelector<?> pliGeographicalSurcharges;

    private final CellSelector<?> pliGeographicalSurchargeCosts;

    private final CellSelector<?> pliImportSurcharges;

    private final CellSelector<?> pliImportSurchargeCosts;

    private final CellSelector<?> productLineItems;

    private final CellSelector<?> pliPrices;

    private final CellSelector<?> buckets;

    public ShippingExtraChargeCalculatorRule(CellSelector<?> bucketOverrides,
                    CellSelector<?> bucketOverrideCosts,
                    CellSelector<?> bucketSurcharges,
                    CellSelector<?> bucketSurchargeCosts,
                    CellSelector<?> pliOverrides,
                    CellSelector<?> pliOverrideCosts,
                    CellSelector<?> pliSurcharges,
                    CellSelector<?> pliSurchargeCosts,
                    CellSelector<?> pliGeographicalSurcharges,
                    CellSelector<?> pliGeographicalSurchargeCosts,
                    CellSelector<?> pliImportSurcharges,
                    CellSelector<?> pliImportSurchargeCosts,
                    CellSelector<?> productLineItems,
                    CellSelector<?> pliPrices,
                    CellSelector<?> buckets)
    {
        this.bucketOverrides = bucketOverrides;
        this.bucketOverrideCosts = bucketOverrideCosts;
        this.bucketSurcharges = bucketSurcharges;
        this.bucketSurchargeCosts = bucketSurchargeCosts;
        this.pliOverrides = pliOverrides;
        this.pliOverrideCosts = pliOverrideCosts;
        this.pliSurcharges = pliSurcharges;
        this.pliSurchargeCosts = pliSurchargeCosts;
        this.pliGeographicalSurcharges = pliGeographicalSurcharges;
        this.pliGeographicalSurchargeCosts = pliGeographicalSurchargeCosts;
        this.pliImportSurcharges = pliImportSurcharges;
        this.pliImportSurchargeCosts = pliImportSurchargeCosts;
        this.productLineItems = productLineItems;
        this.pliPrices = pliPrices;
        this.buckets = buckets;
    }
}
