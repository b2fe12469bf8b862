// Stand-in for the host platform's calculation rule that distributes the surcharge costs of each shipping bucket over the bucket's product line items, in proportion to their prices; the host engine runs it.
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class BucketCostDistributionRule implements CalculationRule
{
    public BucketCostDistributionRule(CellSelector<?> bucketPLISurchargeCosts,
                    CellSelector<?> bucketSurchargeCosts,
                    CellSelector<?> buckets,
                    CellSelector<?> pliShippingPrices,
                    CellSelector<?> pliPrices)
    {
    }
}
