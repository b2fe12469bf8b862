// Stand-in for the host platform's calculation rule that writes the single base prices back to the product line items; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CopySingleBasePricesToPlis implements CalculationRule
{
    private final CellSelector<ComputedProductLineItem> plis;
    private final CellSelector<ComputedMoneyItem> singleBasePrices;

    public CopySingleBasePricesToPlis(CellSelector<ComputedProductLineItem> plis,
                    CellSelector<ComputedMoneyItem> singleBasePrices)
    {
        this.plis = plis;
        this.singleBasePrices = singleBasePrices;
    }
}
