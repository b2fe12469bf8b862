// Stand-in for the host platform's calculation rule that removes the payment instrument infos the calculation left without amount; the host engine runs it.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DeleteObsoletePIIs implements CalculationRule
{
    public DeleteObsoletePIIs(CellSelector<ComputedPaymentInstrumentItem> piis)
    {
    }
}
