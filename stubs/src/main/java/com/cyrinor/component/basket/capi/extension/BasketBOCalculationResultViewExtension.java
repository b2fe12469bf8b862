// Stand-in for the host platform's basket extension that is the basket's calculation result view.
package com.cyrinor.component.basket.capi.extension;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.LineItemCtnrCalculationResultView;

public interface BasketBOCalculationResultViewExtension<T extends BusinessObject> extends BusinessObjectExtension<T>, LineItemCtnrCalculationResultView
{
}
