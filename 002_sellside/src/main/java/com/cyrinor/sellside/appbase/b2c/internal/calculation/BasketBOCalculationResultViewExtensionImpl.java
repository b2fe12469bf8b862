/*
 * Basket extension that exposes a calculation result view through
 * `LineItemCtnrCalculationResultViewProxy`. The basket extension factory builds it from the
 * extension ID, the basket, and whichever view that factory chose for the basket's rule set.
 */
package com.cyrinor.sellside.appbase.b2c.internal.calculation;

import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;
import com.cyrinor.component.basket.capi.extension.BasketBOCalculationResultViewExtension;
import com.cyrinor.component.basket.orm.internal.BasketBOImpl;
import com.cyrinor.sellside.appbase.b2c.capi.calculation.LineItemCtnrCalculationResultViewProxy;

public class BasketBOCalculationResultViewExtensionImpl
    extends LineItemCtnrCalculationResultViewProxy<BasketBOImpl>
    implements BasketBOCalculationResultViewExtension<BasketBOImpl>
{

    public BasketBOCalculationResultViewExtensionImpl(String extensionID, BasketBOImpl extendedObject,
                    LineItemCtnrCalculationResultView calculationResults)
    {
        super(extensionID, extendedObject, calculationResults);
    }

}
