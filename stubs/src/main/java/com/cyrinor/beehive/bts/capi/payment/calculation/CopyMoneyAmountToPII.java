// Stand-in for the host platform's calculation rule that writes money cells to the payment instrument infos; the host engine runs it.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CopyMoneyAmountToPII implements CalculationRule
{
    public CopyMoneyAmountToPII(CellSelector<ComputedPaymentInstrumentItem> piis,
                    CellSelector<ComputedMoneyItem> amounts)
    {
    }
}
