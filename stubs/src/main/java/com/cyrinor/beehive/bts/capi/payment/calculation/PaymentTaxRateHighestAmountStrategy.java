// Stand-in for the host platform's payment tax-rate strategy "rate of the line item with the highest amount"; the host engine applies it.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.ComputedProductLineItem;
import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class PaymentTaxRateHighestAmountStrategy implements PaymentTaxRateDeterminationStrategy
{
    public PaymentTaxRateHighestAmountStrategy(CellSelector<ComputedProductLineItem> plis, CellSelector<ComputedMoneyItem> amounts)
    {
    }
}
