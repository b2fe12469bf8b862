// Stand-in for the host platform's calculation rule that computes the costs of each payment instrument info; the host engine runs it.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculatePIICostsRule implements CalculationRule
{
    public CalculatePIICostsRule(CellSelector<?> out1, CellSelector<?> out2, CellSelector<?> out3, CellSelector<?> out4,
                    CellSelector<?> in1, CellSelector<?> in2, CellSelector<?> in3, CellSelector<?> in4,
                    PaymentTaxRateDeterminationStrategy taxRateStrategy)
    {
    }
}
