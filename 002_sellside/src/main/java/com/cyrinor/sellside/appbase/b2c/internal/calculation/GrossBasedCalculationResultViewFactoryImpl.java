/*
 * Calculation result view factory that wraps the base view in a
 * `GrossBasedLineItemCtnrCalculationResultView`. It is registered through an assignment so that
 * containers using a matching rule set get gross-based results.
 */
package com.cyrinor.sellside.appbase.b2c.internal.calculation;

import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.BaseCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.CalculationResultViewFactory;
import com.cyrinor.sellside.appbase.b2c.internal.order.GrossBasedLineItemCtnrCalculationResultView;

public class GrossBasedCalculationResultViewFactoryImpl implements CalculationResultViewFactory
{
    /**
     * {@inheritDoc}
     */
    @Override
    public LineItemCtnrCalculationResultView createCalculationResultView(BaseCalculationResultView view)
    {
        return new GrossBasedLineItemCtnrCalculationResultView(view);
    }
}
