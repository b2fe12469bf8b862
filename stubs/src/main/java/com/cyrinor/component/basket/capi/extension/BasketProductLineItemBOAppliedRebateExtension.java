// Stand-in for the host platform's basket line item extension for the promotions (rebates) applied to the line item.
package com.cyrinor.component.basket.capi.extension;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

public interface BasketProductLineItemBOAppliedRebateExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
}
