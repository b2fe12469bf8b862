// Stand-in for the host platform's calculation rule that distributes the basket total over the payment instrument infos; the host engine runs it.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DistributeBasketTotalAmountRule implements CalculationRule
{
    public DistributeBasketTotalAmountRule(CellSelector<?> out1, CellSelector<?> out2, CellSelector<?> out3,
                    CellSelector<?> out4, CellSelector<?> in)
    {
    }
}
