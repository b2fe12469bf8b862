// Stand-in for the host platform's basket line item extension for the warranty bought with a line item.
package com.cyrinor.component.warranty.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketProductLineItemBO;

public interface BasketProductLineItemBOWarrantyExtension extends BusinessObjectExtension<BasketProductLineItemBO>
{
    boolean hasWarranty();

    BasketWarrantyLineItemBO getBasketWarrantyLineItem();

    BasketWarrantyLineItemBO addWarranty(WarrantyBO warranty);

    void removeWarranty();
}
