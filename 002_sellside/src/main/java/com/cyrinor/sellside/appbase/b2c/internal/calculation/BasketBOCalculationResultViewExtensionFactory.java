/*
 * Builds a basket's calculation result view extension. It wraps the basket's persistent object in
 * a base view, then looks up the factory registered for the basket's calculation rule set ID to
 * produce the specific view. An unknown rule set is logged and falls back to the base view. A null
 * rule set falls back without logging. Factories must be registered through `addAssignment` before
 * extensions are created, or every basket gets the base view.
 */
package com.cyrinor.sellside.appbase.b2c.internal.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.orm.internal.BasketBOImpl;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.BaseCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.CalculationResultViewFactory;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.CalculationResultViewFactoryAssignment;

import java.util.HashMap;
import java.util.Map;

public class BasketBOCalculationResultViewExtensionFactory
                extends
                AbstractBusinessObjectExtensionFactory<BasketBOImpl>
{
    private static final Class<?> EXTENSION_CLASS = BasketBOCalculationResultViewExtensionImpl.class;
    private static final String EXTENSION_ID = "CalculationResultView";

    /**
     * Maps each rule set ID to the factory that wraps the base view for that rule set.
     */
    private Map<String, CalculationResultViewFactory> mapAssignment = new HashMap<>();

    public void addAssignment(CalculationResultViewFactoryAssignment assignment)
    {
        // Registering a rule set ID a second time replaces the earlier factory.
        mapAssignment.put(assignment.getRuleSetID(), assignment.getFactory());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BusinessObjectExtension<BasketBOImpl> createExtension(final BasketBOImpl basket)
    {
        String ruleSetID = basket.getCalculationRuleSetID();

        // Expects the basket to carry a persistent object extension whose object is a `Basket`,
        // because the cast depends on it.
        PersistentObjectBOExtension extension = (PersistentObjectBOExtension)basket
                        .getExtension(PersistentObjectBOExtension.class);
        Basket basketPO = (Basket)extension.getPersistentObject();
        BaseCalculationResultView baseCalculationResultView = new BaseCalculationResultView(basketPO);
        if (null != ruleSetID)
        {
            CalculationResultViewFactory factory = mapAssignment.get(ruleSetID);
            if (null != factory)
            {
                LineItemCtnrCalculationResultView calculationResults = factory
                                .createCalculationResultView(baseCalculationResultView);
                return new BasketBOCalculationResultViewExtensionImpl(EXTENSION_ID, basket, calculationResults);
            }
            else
            {
                // The basket is not rejected. It continues with uncalculated base results.
                Logger.error(this, "Unsupported rule set '{}'. Treating basket as uncalculated.",
                             new Object[] {ruleSetID});
            }
        }
        return new BasketBOCalculationResultViewExtensionImpl(EXTENSION_ID, basket, baseCalculationResultView);
    }

    /**
     * {@inheritDoc}
     */
    public Class<BasketBOImpl> getExtendedType()
    {
        return BasketBOImpl.class;
    }

}
