// Stand-in for the host platform's calculation rule that creates the gross single prices of the warranty line items; it only keeps its cells (the engine is the host's).
package com.cyrinor.component.warranty.capi.orderprocess.calculation.rules;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CreateWarrantyPricesRuleGross implements CalculationRule
{
    private final CellSelector<?> warrantySinglePrices;

    private final CellSelector<?> productLineItems;

    public CreateWarrantyPricesRuleGross(CellSelector<?> warrantySinglePrices,
                    CellSelector<?> productLineItems)
    {
        this.warrantySinglePrices = warrantySinglePrices;
        this.productLineItems = productLineItems;
    }
}
