package com.cyrinor.sellside.appbase.b2c.capi.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleSet;

/**
 * Calculation rule set for the legacy calculation that defines no rules of its own.
 */
public class ES64LegacyCalculation extends LineItemCtnrCalculationRuleSet
{

    /**
     * @see com.cyrinor.beehive.bts.capi.orderprocess.calculation.LineItemCtnrCalculationRuleSet#defineRules()
     */
    @Override
    protected void defineRules()
    {
        // no op
    }

}
