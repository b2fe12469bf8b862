// Stand-in for the host platform's calculation rule that copies a money cell into a native attribute of the line-item container; the host engine copies.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CopyMoneyValueIntoNativeAttributeRule implements CalculationRule
{
    /**
     * The native money attributes of a line-item container.
     */
    public enum NativeAttribute
    {
        GrandTotalGrossPricePC,
        GrandTotalNetPricePC,
        GrandTotalTaxPC
    }

    public CopyMoneyValueIntoNativeAttributeRule(NativeAttribute attribute, CellSelector<ComputedMoneyItem> in)
    {
    }
}
