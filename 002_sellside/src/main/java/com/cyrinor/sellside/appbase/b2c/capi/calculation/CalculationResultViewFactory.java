package com.cyrinor.sellside.appbase.b2c.capi.calculation;

import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;

/**
 * Defines a factory interface for the generation of CalculationResultView
 * implementations
 */
public interface CalculationResultViewFactory
{
    /**
     * @param calculationResult
     * @return an LineItemCtnrCalculationResultView for the given OrderCalculationResult
     *         base
     */
    public LineItemCtnrCalculationResultView createCalculationResultView(
                    BaseCalculationResultView calculationResult);
}
