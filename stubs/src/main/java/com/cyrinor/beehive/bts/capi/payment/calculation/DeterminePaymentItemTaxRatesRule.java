// Stand-in for the host platform's calculation rule that determines the tax rate of each payment item; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedPercentageItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DeterminePaymentItemTaxRatesRule implements CalculationRule
{
    private final CellSelector<ComputedPercentageItem> out;
    private final CellSelector<ComputedPaymentInstrumentItem> piis;
    private final PaymentTaxRateDeterminationStrategy taxRateStrategy;

    public DeterminePaymentItemTaxRatesRule(CellSelector<ComputedPercentageItem> out,
                    CellSelector<ComputedPaymentInstrumentItem> piis,
                    PaymentTaxRateDeterminationStrategy taxRateStrategy)
    {
        this.out = out;
        this.piis = piis;
        this.taxRateStrategy = taxRateStrategy;
    }
}
