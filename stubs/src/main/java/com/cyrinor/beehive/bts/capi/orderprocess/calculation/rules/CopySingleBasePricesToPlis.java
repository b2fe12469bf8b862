// Stand-in for the host platform's calculation rule that writes the single base prices back to the product line items; the host engine runs it.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CopySingleBasePricesToPlis implements CalculationRule
{
    public CopySingleBasePricesToPlis(CellSelector<ComputedProductLineItem> plis,
                    CellSelector<ComputedMoneyItem> singleBasePrices)
    {
    }
}
