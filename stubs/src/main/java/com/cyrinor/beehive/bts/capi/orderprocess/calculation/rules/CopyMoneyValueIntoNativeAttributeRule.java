// Stand-in for the host platform's calculation rule that copies a money cell into a native attribute of the line-item container; it keeps its cell, the host engine copies.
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

    private final NativeAttribute attribute;
    private final CellSelector<ComputedMoneyItem> in;

    public CopyMoneyValueIntoNativeAttributeRule(NativeAttribute attribute, CellSelector<ComputedMoneyItem> in)
    {
        this.attribute = attribute;
        this.in = in;
    }
}
