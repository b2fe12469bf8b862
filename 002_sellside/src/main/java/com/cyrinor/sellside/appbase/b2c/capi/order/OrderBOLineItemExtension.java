package com.cyrinor.sellside.appbase.b2c.capi.order;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * Order extension that creates the business objects of the order's plain product line items (the default
 * {@link OrderProductLineItemBOFactory}). Extension ID "LineItem".
 */
public interface OrderBOLineItemExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
}
