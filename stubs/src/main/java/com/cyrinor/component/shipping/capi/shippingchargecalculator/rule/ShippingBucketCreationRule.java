// Stand-in for the host platform's calculation rule that groups the product line items into shipping buckets (same ship-to address, shipping method and ship-alone flag); it only keeps its cells (the engine is the host's).
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ShippingBucketCreationRule implements CalculationRule
{
    private final CellSelector<?> buckets;

    private final CellSelector<?> productLineItems;

    public ShippingBucketCreationRule(CellSelector<?> buckets,
                    CellSelector<?> productLineItems)
    {
        this.buckets = buckets;
        this.productLineItems = productLineItems;
    }
}
