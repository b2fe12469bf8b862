package com.cyrinor.sellside.appbase.b2c.internal.calculation;

import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.orderprocess.capi.order.OrderBOCalculationResultViewExtension;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.LineItemCtnrCalculationResultViewProxy;
import com.cyrinor.sellside.appbase.b2c.internal.order.OrderBOImpl;

/**
 * The "CalculationResultView" extension of an order: forwards every figure to the calculation result view chosen for
 * the order's rule set (see {@link OrderBOCalculationResultViewExtensionFactory}).
 */
public class OrderBOCalculationResultViewExtensionImpl
    extends LineItemCtnrCalculationResultViewProxy<OrderBOImpl>
    implements OrderBOCalculationResultViewExtension<OrderBOImpl>
{

    public OrderBOCalculationResultViewExtensionImpl(String extensionID, OrderBOImpl extendedObject,
                    LineItemCtnrCalculationResultView calculationResults)
    {
        super(extensionID, extendedObject, calculationResults);
    }

}
