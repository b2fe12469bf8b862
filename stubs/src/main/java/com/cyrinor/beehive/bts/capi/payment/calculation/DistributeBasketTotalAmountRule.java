// Stand-in for the host platform's calculation rule that distributes the basket total over the payment instrument infos; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DistributeBasketTotalAmountRule implements CalculationRule
{
    private final CellSelector<?> out1;
    private final CellSelector<?> out2;
    private final CellSelector<?> out3;
    private final CellSelector<?> out4;
    private final CellSelector<?> in;

    public DistributeBasketTotalAmountRule(CellSelector<?> out1, CellSelector<?> out2, CellSelector<?> out3,
                    CellSelector<?> out4, CellSelector<?> in)
    {
        this.out1 = out1;
        this.out2 = out2;
        this.out3 = out3;
        this.out4 = out4;
        this.in = in;
    }
}
