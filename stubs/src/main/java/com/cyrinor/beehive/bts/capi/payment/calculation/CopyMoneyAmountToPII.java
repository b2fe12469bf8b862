// Stand-in for the host platform's calculation rule that writes money cells to the payment instrument infos; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CopyMoneyAmountToPII implements CalculationRule
{
    private final CellSelector<ComputedPaymentInstrumentItem> piis;
    private final CellSelector<ComputedMoneyItem> amounts;

    public CopyMoneyAmountToPII(CellSelector<ComputedPaymentInstrumentItem> piis,
                    CellSelector<ComputedMoneyItem> amounts)
    {
        this.piis = piis;
        this.amounts = amounts;
    }
}
