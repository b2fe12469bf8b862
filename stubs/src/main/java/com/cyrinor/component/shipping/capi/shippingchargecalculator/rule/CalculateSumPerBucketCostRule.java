// Stand-in for the host platform's calculation rule that sums the distributed and the bucket-level surcharge costs (and taxes) per shipping bucket; it only keeps its cells (the engine is the host's).
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateSumPerBucketCostRule implements CalculationRule
{
    private final CellSelector<?> bucketSurchargeCostTaxes;

    private final CellSelector<?> bucketPLISurchargeCosts;

    private final CellSelector<?> bucketSurchargeCosts;

    private final CellSelector<?> bucketSurcharges;

    private final CellSelector<?> bucketPLISurchargeCostTaxes;

    public CalculateSumPerBucketCostRule(CellSelector<?> bucketSurchargeCostTaxes,
                    CellSelector<?> bucketPLISurchargeCosts,
                    CellSelector<?> bucketSurchargeCosts,
                    CellSelector<?> bucketSurcharges,
                    CellSelector<?> bucketPLISurchargeCostTaxes)
    {
        this.bucketSurchargeCostTaxes = bucketSurchargeCostTaxes;
        this.bucketPLISurchargeCosts = bucketPLISurchargeCosts;
        this.bucketSurchargeCosts = bucketSurchargeCosts;
        this.bucketSurcharges = bucketSurcharges;
        this.bucketPLISurchargeCostTaxes = bucketPLISurchargeCostTaxes;
    }
}
