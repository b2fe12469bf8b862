// Stand-in for the host platform's calculation rule that computes the payment surcharges of each payment instrument info; the host engine runs it.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculatePaymentSurchargesRule implements CalculationRule
{
    public CalculatePaymentSurchargesRule(CellSelector<?> out1, CellSelector<?> out2, CellSelector<?> out3,
                    CellSelector<?> out4, CellSelector<?> out5, CellSelector<?> out6, CellSelector<?> in1,
                    CellSelector<?> in2, CellSelector<?> in3, CellSelector<?> in4,
                    PaymentTaxRateDeterminationStrategy taxRateStrategy)
    {
    }
}
