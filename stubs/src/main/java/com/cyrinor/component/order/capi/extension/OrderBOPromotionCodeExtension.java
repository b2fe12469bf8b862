// Stand-in for the host platform's order extension redeeming and releasing the promotion codes of an order.
package com.cyrinor.component.order.capi.extension;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

public interface OrderBOPromotionCodeExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    void redeem(String promotionCode, String basketId);

    void releasePromotionCodes();
}
