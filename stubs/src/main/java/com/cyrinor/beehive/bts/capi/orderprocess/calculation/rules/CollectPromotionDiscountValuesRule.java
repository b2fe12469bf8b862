// Stand-in for the host platform's calculation rule that collects the discount values of all promotions per item; the host engine runs it.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CollectPromotionDiscountValuesRule implements CalculationRule
{
    public CollectPromotionDiscountValuesRule(CellSelector<ComputedMoneyItem> out, CellSelector<ComputedMoneyItem> in)
    {
    }
}
