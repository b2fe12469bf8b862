/*
 * Calculation result view factory that returns the base view unchanged, so a rule set assigned to
 * it sees plain base results without any gross-based or net-based wrapper.
 */
package com.cyrinor.sellside.appbase.b2c.internal.calculation;

import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.BaseCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.CalculationResultViewFactory;

public class BaseCalculationResultViewFactoryImpl implements CalculationResultViewFactory
{
    /**
     * {@inheritDoc}
     */
    @Override
    public LineItemCtnrCalculationResultView createCalculationResultView(BaseCalculationResultView view)
    {
        return view;
    }
}
