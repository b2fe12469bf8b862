// Stand-in for the host platform's basket extension for the warranties bought with a basket.
package com.cyrinor.component.warranty.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketBO;

public interface BasketBOWarrantyExtension extends BusinessObjectExtension<BasketBO>
{
}
