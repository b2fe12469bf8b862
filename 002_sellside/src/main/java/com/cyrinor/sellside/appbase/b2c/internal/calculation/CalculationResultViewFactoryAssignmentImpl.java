package com.cyrinor.sellside.appbase.b2c.internal.calculation;

import com.cyrinor.sellside.appbase.b2c.capi.calculation.CalculationResultViewFactory;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.CalculationResultViewFactoryAssignment;

/**
 * Default implementation of <code>CalculationResultViewFactoryAssignment</code>.
 */
public class CalculationResultViewFactoryAssignmentImpl implements CalculationResultViewFactoryAssignment
{
    /**
     * A calculation rule set id this factory should be assigned to
     */
    private String ruleSetID;

    /**
     * A new factory for the CalculationResultView
     */
    private CalculationResultViewFactory factory;

    /**
     * Sets the calculation rule set id.
     *
     * @param ruleSetID
     *            the calculation rule set id
     */
    public void setRuleSetID(String ruleSetID)
    {
        this.ruleSetID = ruleSetID;
    }

    /**
     * Sets the CalculationResultViewFactory.
     *
     * @param factory
     *            the factory to create the calculationResultView
     */
    public void setFactory(CalculationResultViewFactory factory)
    {
        this.factory = factory;
    }

    /**
     * Gets the calculation rule set id.
     *
     * @return the calculation rule set id
     */
    @Override
    public String getRuleSetID()
    {
        return ruleSetID;
    }

    /**
     * Gets the CalculationResultViewFactory.
     *
     * @return the factory for the CalculationResultView
     */
    @Override
    public CalculationResultViewFactory getFactory()
    {
        return factory;
    }
}
