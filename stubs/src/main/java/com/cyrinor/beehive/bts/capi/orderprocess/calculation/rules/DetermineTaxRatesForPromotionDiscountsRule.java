// Stand-in for the host platform's calculation rule that determines the tax rates of promotion discounts from the discounted items; the host engine runs it.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DetermineTaxRatesForPromotionDiscountsRule implements CalculationRule
{
    public DetermineTaxRatesForPromotionDiscountsRule(CellSelector<ComputedPercentageItem> out,
                    CellSelector<ComputedMoneyItem> discounts, CellSelector<ComputedPercentageItem> taxRates)
    {
    }
}
