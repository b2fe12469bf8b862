// Stand-in for the host platform's calculation rule that sums the shipping discounts of the product line items that stem from the given bucket or order discounts; the host engine runs it.
package com.cyrinor.component.shipping.capi.shippingchargecalculator.rule;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateTotalShippingDiscountRule implements CalculationRule
{
    public CalculateTotalShippingDiscountRule(CellSelector<?> totalDiscount,
                    CellSelector<?> pliDiscounts,
                    CellSelector<?> discounts)
    {
    }
}
