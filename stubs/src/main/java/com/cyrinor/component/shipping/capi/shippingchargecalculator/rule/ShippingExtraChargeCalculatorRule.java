// Stand-in for the host platform's calculation rule that evaluates the shipping rules: overrides, surcharges, geographical and import surcharges per bucket and per product line item; the host engine runs it.
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class ShippingExtraChargeCalculatorRule implements CalculationRule
{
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
    }
}
