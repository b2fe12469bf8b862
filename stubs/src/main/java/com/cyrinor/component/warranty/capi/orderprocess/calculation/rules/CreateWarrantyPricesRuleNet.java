// Stand-in for the host platform's calculation rule that creates the net single prices of the warranty line items; the host engine runs it.
package com.cyrinor.component.warranty.capi.orderprocess.calculation.rules;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CreateWarrantyPricesRuleNet implements CalculationRule
{
    public CreateWarrantyPricesRuleNet(CellSelector<?> warrantySinglePrices,
                    CellSelector<?> productLineItems)
    {
    }
}
