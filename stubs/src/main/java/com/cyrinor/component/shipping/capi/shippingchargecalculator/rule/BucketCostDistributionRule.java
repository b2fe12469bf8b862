// Stand-in for the host platform's calculation rule that distributes the surcharge costs of each shipping bucket over the bucket's product line items, in proportion to their prices; it only keeps its cells (the engine is the host's).
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class BucketCostDistributionRule implements CalculationRule
{
    private final CellSelector<?> bucketPLISurchargeCosts;

    private final CellSelector<?> bucketSurchargeCosts;

    private final CellSelector<?> buckets;

    private final CellSelector<?> pliShippingPrices;

    private final CellSelector<?> pliPrices;

    public BucketCostDistributionRule(CellSelector<?> bucketPLISurchargeCosts,
                    CellSelector<?> bucketSurchargeCosts,
                    CellSelector<?> buckets,
                    CellSelector<?> pliShippingPrices,
                    CellSelector<?> pliPrices)
    {
        this.bucketPLISurchargeCosts = bucketPLISurchargeCosts;
        this.bucketSurchargeCosts = bucketSurchargeCosts;
        this.buckets = buckets;
        this.pliShippingPrices = pliShippingPrices;
        this.pliPrices = pliPrices;
    }
}
