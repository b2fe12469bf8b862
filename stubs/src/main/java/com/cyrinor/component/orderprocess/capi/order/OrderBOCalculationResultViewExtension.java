// Stand-in for the host platform's order extension that is the order's calculation result view.
package com.cyrinor.component.orderprocess.capi.order;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;

public interface OrderBOCalculationResultViewExtension<T extends BusinessObject> extends BusinessObjectExtension<T>, LineItemCtnrCalculationResultView
{
}
