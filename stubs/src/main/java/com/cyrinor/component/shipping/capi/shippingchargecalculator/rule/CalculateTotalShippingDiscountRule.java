// Stand-in for the host platform's calculation rule that sums the shipping discounts of the product line items that stem from the given bucket or order discounts; it only keeps its cells (the engine is the host's).
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateTotalShippingDiscountRule implements CalculationRule
{
    private final CellSelector<?> totalDiscount;

    private final CellSelector<?> pliDiscounts;

    private final CellSelector<?> discounts;

    public CalculateTotalShippingDiscountRule(CellSelector<?> totalDiscount,
                    CellSelector<?> pliDiscounts,
                    CellSelector<?> discounts)
    {
        this.totalDiscount = totalDiscount;
        this.pliDiscounts = pliDiscounts;
        this.discounts = discounts;
    }
}
