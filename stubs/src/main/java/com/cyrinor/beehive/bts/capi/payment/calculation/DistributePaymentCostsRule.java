// Stand-in for the host platform's calculation rule that distributes payment costs over the payment instrument infos (gross or net); the host engine computes them.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

public class DistributePaymentCostsRule implements CalculationRule
{
    /**
     * Whether the distributed amounts are gross or net amounts.
     */
    public enum CalculationType
    {
        GROSS,
        NET
    }

    public DistributePaymentCostsRule(CalculationType calculationType, CellSelector<?> piisToBeDeleted,
                    CellSelector<?> openTenderPiis, CellSelector<?> limitedTenderPiis, CellSelector<?>... in)
    {
    }
}
