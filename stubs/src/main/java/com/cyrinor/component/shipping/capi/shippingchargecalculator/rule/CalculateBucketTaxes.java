// Stand-in for the host platform's calculation rule that computes the taxes of each shipping bucket from the undiscounted taxes of its product line items; the host engine runs it.
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateBucketTaxes implements CalculationRule
{
    public CalculateBucketTaxes(CellSelector<?> bucketTaxes,
                    CellSelector<?> buckets,
                    CellSelector<?> undiscountedPLITaxes,
                    CellSelector<?> productLineItems)
    {
    }
}
