// Stand-in for the host platform's calculation rule that determines the tax rate of each payment item; the host engine runs it.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DeterminePaymentItemTaxRatesRule implements CalculationRule
{
    public DeterminePaymentItemTaxRatesRule(CellSelector<ComputedPercentageItem> out,
                    CellSelector<ComputedPaymentInstrumentItem> piis,
                    PaymentTaxRateDeterminationStrategy taxRateStrategy)
    {
    }
}
