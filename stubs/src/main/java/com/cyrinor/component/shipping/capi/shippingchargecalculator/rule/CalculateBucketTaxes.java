// Stand-in for the host platform's calculation rule that computes the taxes of each shipping bucket from the undiscounted taxes of its product line items; it only keeps its cells (the engine is the host's).
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateBucketTaxes implements CalculationRule
{
    private final CellSelector<?> bucketTaxes;

    private final CellSelector<?> buckets;

    private final CellSelector<?> undiscountedPLITaxes;

    private final CellSelector<?> productLineItems;

    public CalculateBucketTaxes(CellSelector<?> bucketTaxes,
                    CellSelector<?> buckets,
                    CellSelector<?> undiscountedPLITaxes,
                    CellSelector<?> productLineItems)
    {
        this.bucketTaxes = bucketTaxes;
        this.buckets = buckets;
        this.undiscountedPLITaxes = undiscountedPLITaxes;
        this.productLineItems = productLineItems;
    }
}
