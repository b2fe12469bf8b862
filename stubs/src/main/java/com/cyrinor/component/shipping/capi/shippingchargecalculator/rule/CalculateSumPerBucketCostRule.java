// Stand-in for the host platform's calculation rule that sums the distributed and the bucket-level surcharge costs (and taxes) per shipping bucket; the host engine runs it.
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateSumPerBucketCostRule implements CalculationRule
{
    public CalculateSumPerBucketCostRule(CellSelector<?> bucketSurchargeCostTaxes,
                    CellSelector<?> bucketPLISurchargeCosts,
                    CellSelector<?> bucketSurchargeCosts,
                    CellSelector<?> bucketSurcharges,
                    CellSelector<?> bucketPLISurchargeCostTaxes)
    {
    }
}
