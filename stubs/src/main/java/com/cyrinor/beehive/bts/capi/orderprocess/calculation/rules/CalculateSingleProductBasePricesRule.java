// Stand-in for the host platform's calculation rule that determines the single base price of each product line item; the host engine runs it.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculateSingleProductBasePricesRule implements CalculationRule
{
    public CalculateSingleProductBasePricesRule(CellSelector<ComputedMoneyItem> out,
                    CellSelector<ComputedProductLineItem> plis, boolean net)
    {
    }
}
