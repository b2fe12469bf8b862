package com.cyrinor.sellside.appbase.b2c.capi.calculation;

/**
 * Defines an assignment interface between LineItemCtnrCalculationRuleSet ID and
 * CalculationResultViewFactory This interface provides a factory for
 * CalculationResultViewFactory instances, so the connection can be resolved on
 * demand.
 */
public interface CalculationResultViewFactoryAssignment
{

    /**
     * @return the LineItemCtnrCalculationRuleSet ID that this assignment is for
     */
    public String getRuleSetID();

    /**
     * @return a CalculationResultViewFactory instance for the specified
     *         LineItemCtnrCalculationRuleSet ID
     */
    public CalculationResultViewFactory getFactory();
}
