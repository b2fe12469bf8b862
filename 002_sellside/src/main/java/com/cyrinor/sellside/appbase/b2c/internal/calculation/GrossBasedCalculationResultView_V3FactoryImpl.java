/*
 * Calculation result view factory that wraps the base view in a
 * `GrossBasedLineItemCtnrCalculationResultView_V3`. It is registered through an assignment so that
 * containers using a matching rule set get that view.
 */
package com.cyrinor.sellside.appbase.b2c.internal.calculation;

import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.BaseCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.CalculationResultViewFactory;
import com.cyrinor.sellside.appbase.b2c.internal.order.GrossBasedLineItemCtnrCalculationResultView_V3;

public class GrossBasedCalculationResultView_V3FactoryImpl implements CalculationResultViewFactory
{
    /**
     * {@inheritDoc}
     */
    @Override
    public LineItemCtnrCalculationResultView createCalculationResultView(BaseCalculationResultView view)
    {
        return new GrossBasedLineItemCtnrCalculationResultView_V3(view);
    }
}
