// Stand-in for the host platform's calculation rule that computes the costs of each payment instrument info; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculatePIICostsRule implements CalculationRule
{
    private final CellSelector<?> out1;
    private final CellSelector<?> out2;
    private final CellSelector<?> out3;
    private final CellSelector<?> out4;
    private final CellSelector<?> in1;
    private final CellSelector<?> in2;
    private final CellSelector<?> in3;
    private final CellSelector<?> in4;
    private final PaymentTaxRateDeterminationStrategy taxRateStrategy;

    public CalculatePIICostsRule(CellSelector<?> out1, CellSelector<?> out2, CellSelector<?> out3, CellSelector<?> out4,
                    CellSelector<?> in1, CellSelector<?> in2, CellSelector<?> in3, CellSelector<?> in4,
                    PaymentTaxRateDeterminationStrategy taxRateStrategy)
    {
        this.out1 = out1;
        this.out2 = out2;
        this.out3 = out3;
        this.out4 = out4;
        this.in1 = in1;
        this.in2 = in2;
        this.in3 = in3;
        this.in4 = in4;
        this.taxRateStrategy = taxRateStrategy;
    }
}
