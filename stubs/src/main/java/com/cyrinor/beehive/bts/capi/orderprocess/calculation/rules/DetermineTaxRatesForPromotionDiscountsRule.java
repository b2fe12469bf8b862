// Stand-in for the host platform's calculation rule that determines the tax rates of promotion discounts from the discounted items; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.orderprocess.calculation.rules;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DetermineTaxRatesForPromotionDiscountsRule implements CalculationRule
{
    private final CellSelector<ComputedPercentageItem> out;
    private final CellSelector<ComputedMoneyItem> discounts;
    private final CellSelector<ComputedPercentageItem> taxRates;

    public DetermineTaxRatesForPromotionDiscountsRule(CellSelector<ComputedPercentageItem> out,
                    CellSelector<ComputedMoneyItem> discounts, CellSelector<ComputedPercentageItem> taxRates)
    {
        this.out = out;
        this.discounts = discounts;
        this.taxRates = taxRates;
    }
}
