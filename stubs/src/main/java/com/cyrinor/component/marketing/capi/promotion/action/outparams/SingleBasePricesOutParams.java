// Stand-in for the host platform's out-parameters of the discounted single base prices (with and without order discounts, and their rounding remainders) that the promotion calculation writes.
package com.cyrinor.component.marketing.capi.promotion.action.outparams;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.marketing.capi.promotion.calculation.rule.PromotionCalculationParameters;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class SingleBasePricesOutParams implements PromotionCalculationParameters
{
    public SingleBasePricesOutParams(CellSelector<ComputedMoneyItem> discountedSingleBasePrices,
                    CellSelector<ComputedMoneyItem> discountedSingleBasePriceRemainders,
                    CellSelector<ComputedMoneyItem> discountedSingleBasePricesWithoutOrderDiscounts,
                    CellSelector<ComputedMoneyItem> discountedSingleBasePricesWithoutOrderDiscountsRemainders)
    {
    }
}
