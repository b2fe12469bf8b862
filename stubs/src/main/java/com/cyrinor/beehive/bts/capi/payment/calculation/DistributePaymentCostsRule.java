// Stand-in for the host platform's calculation rule that distributes payment costs over the payment instrument infos (gross or net); it keeps its cells, the host engine computes them.
package com.cyrinor.beehive.bts.capi.payment.calculation;

import com.cyrinor.component.spreadsheet.capi.CalculationRule;
import com.cyrinor.component.spreadsheet.capi.CellSelector;

import java.util.Arrays;
import java.util.List;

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

    private final CalculationType calculationType;
    private final CellSelector<?> piisToBeDeleted;
    private final CellSelector<?> openTenderPiis;
    private final CellSelector<?> limitedTenderPiis;
    private final List<CellSelector<?>> in;

    public DistributePaymentCostsRule(CalculationType calculationType, CellSelector<?> piisToBeDeleted,
                    CellSelector<?> openTenderPiis, CellSelector<?> limitedTenderPiis, CellSelector<?>... in)
    {
        this.calculationType = calculationType;
        this.piisToBeDeleted = piisToBeDeleted;
        this.openTenderPiis = openTenderPiis;
        this.limitedTenderPiis = limitedTenderPiis;
        this.in = Arrays.asList(in);
    }
}
