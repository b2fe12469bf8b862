/*
 * Builds an order's calculation result view extension in the same way as the basket factory. It
 * wraps the order's persistent object in a base view and lets the factory registered for the
 * order's calculation method produce the specific view. If no factory matches, it logs unknown
 * rule sets and falls back to the base view. Only on that fallback path does it register a
 * listener that clears the order's extensions when the order is invalidated.
 */
package com.cyrinor.sellside.appbase.b2c.internal.calculation;

import com.cyrinor.beehive.bts.capi.orderprocess.fulfillment.Order;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectInvalidationListener;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.BaseCalculationResultView;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.CalculationResultViewFactory;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.CalculationResultViewFactoryAssignment;
import com.cyrinor.sellside.appbase.b2c.internal.order.OrderBOImpl;

import java.util.HashMap;
import java.util.Map;

public class OrderBOCalculationResultViewExtensionFactory
                extends AbstractBusinessObjectExtensionFactory<OrderBOImpl>
{
    /**
     * Maps each rule set ID to its view factory. A repeated ID replaces the earlier entry.
     */
    private Map<String, CalculationResultViewFactory> mapAssignment = new HashMap<>();
    private static final Class<?> EXTENSION_CLASS = OrderBOCalculationResultViewExtensionImpl.class;
    private static final String EXTENSION_ID = "CalculationResultView";

    public void addAssignment(CalculationResultViewFactoryAssignment assignment)
    {
        mapAssignment.put(assignment.getRuleSetID(), assignment.getFactory());
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public BusinessObjectExtension<OrderBOImpl> createExtension(OrderBOImpl order)
    {
        // The order's calculation method serves as the rule set key for the factory lookup.
        String ruleSetID = order.getCalculationMethod();

        PersistentObjectBOExtension extension = (PersistentObjectBOExtension)order
                        .getExtension(PersistentObjectBOExtension.class);
        // Expects the persistent object behind the order to be an `Order`, because the cast
        // depends on it.
        Order orderPO = (Order)extension.getPersistentObject();
        BaseCalculationResultView baseCalculationResultView = new BaseCalculationResultView(orderPO);
        if (null != ruleSetID)
        {
            CalculationResultViewFactory factory = mapAssignment.get(ruleSetID);
            if (null != factory)
            {
                LineItemCtnrCalculationResultView calculationResults = factory
                                .createCalculationResultView(baseCalculationResultView);
                return new OrderBOCalculationResultViewExtensionImpl(EXTENSION_ID, order, calculationResults);
            }
            else
            {
                Logger.error(this,
                             "Unsupported rule set '{}'. Treating order as uncalculated.",
                             new Object[] {ruleSetID});
            }
        }
        // Reached only when the rule set is null or unknown. Each such call adds another listener
        // to the order's invalidation handler.
        order.getInvalidationHandler().addInvalidationListener(new BusinessObjectInvalidationListener()
        {

            @Override
            public void objectInvalid(BusinessObject businessObject)
            {
                // Clears all of the order's extensions, not only this one, so the fallback view is
                // discarded together with the rest.
                order.clearExtensions();

            }
        });
        // no or unsupported rule set id -> fallback to base results
        return new OrderBOCalculationResultViewExtensionImpl(EXTENSION_ID, order, baseCalculationResultView);
    }

    /**
     * {@inheritDoc}
     */
    public Class<OrderBOImpl> getExtendedType()
    {
        return OrderBOImpl.class;
    }

}
