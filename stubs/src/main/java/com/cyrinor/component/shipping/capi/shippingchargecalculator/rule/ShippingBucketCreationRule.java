// Stand-in for the host platform's calculation rule that groups the product line items into shipping buckets (same ship-to address, shipping method and ship-alone flag); the host engine runs it.
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ShippingBucketCreationRule implements CalculationRule
{
    public ShippingBucketCreationRule(CellSelector<?> buckets,
                    CellSelector<?> productLineItems)
    {
    }
}
