// Stand-in for the host platform's calculation rule that computes the payment costs of the payment instrument infos; it only keeps its cells.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.calculation.capi.spreadsheet.ComputedMoneyItem;
import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class CalculatePaymentCostsRule implements CalculationRule
{
    private final CellSelector<ComputedPaymentInstrumentItem> piis;
    private final CellSelector<ComputedMoneyItem> costs;
    private final CellSelector<ComputedMoneyItem> baseAmount;

    public CalculatePaymentCostsRule(CellSelector<ComputedPaymentInstrumentItem> piis,
                    CellSelector<ComputedMoneyItem> costs, CellSelector<ComputedMoneyItem> baseAmount)
    {
        this.piis = piis;
        this.costs = costs;
        this.baseAmount = baseAmount;
    }
}
