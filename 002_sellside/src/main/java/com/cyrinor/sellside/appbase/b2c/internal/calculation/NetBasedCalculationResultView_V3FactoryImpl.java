/*
 * Calculation result view factory that wraps the base view in a
 * `NetBasedLineItemCtnrCalculationResultView_V3`. It is registered through an assignment so that
 * containers using a matching rule set get net-based results.
 */
package com.cyrinor.sellside.appbase.b2c.internal.calculation;

import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.BaseCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.CalculationResultViewFactory;
import com.cyrinor.sellside.appbase.b2c.internal.order.NetBasedLineItemCtnrCalculationResultView_V3;

public class NetBasedCalculationResultView_V3FactoryImpl implements CalculationResultViewFactory
{
    /**
     * {@inheritDoc}
     */
    @Override
    public LineItemCtnrCalculationResultView createCalculationResultView(BaseCalculationResultView view)
    {
        return new NetBasedLineItemCtnrCalculationResultView_V3(view);
    }
}
