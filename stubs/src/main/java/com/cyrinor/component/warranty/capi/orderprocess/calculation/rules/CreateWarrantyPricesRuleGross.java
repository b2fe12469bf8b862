// Stand-in for the host platform's calculation rule that creates the gross single prices of the warranty line items; the host engine runs it.
package com.cyrinor.component.warranty.capi.orderprocess.calculation.rules;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CreateWarrantyPricesRuleGross implements CalculationRule
{
    public CreateWarrantyPricesRuleGross(CellSelector<?> warrantySinglePrices,
                    CellSelector<?> productLineItems)
    {
    }
}
