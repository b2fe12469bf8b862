// Stand-in for the host platform's calculation rule that computes the payment costs of the payment instrument infos; the host engine runs it.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculatePaymentCostsRule implements CalculationRule
{
    public CalculatePaymentCostsRule(CellSelector<ComputedPaymentInstrumentItem> piis,
                    CellSelector<ComputedMoneyItem> costs, CellSelector<ComputedMoneyItem> baseAmount)
    {
    }
}
