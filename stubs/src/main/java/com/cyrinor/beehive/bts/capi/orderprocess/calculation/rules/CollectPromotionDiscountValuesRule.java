// Stand-in for the host platform's calculation rule that collects the discount values of all promotions per item; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CollectPromotionDiscountValuesRule implements CalculationRule
{
    private final CellSelector<ComputedMoneyItem> out;
    private final CellSelector<ComputedMoneyItem> in;

    public CollectPromotionDiscountValuesRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> in)
    {
        this.out = out;
        this.in = in;
    }
}
