// Stand-in for the host platform's basket extension that keeps additional B2B information (the message to the merchant).
package com.cyrinor.component.b2b.capi.basket;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketBO;

public interface BasketBOAdditionalInformationExtension extends BusinessObjectExtension<BasketBO>
{
    String getMessageToMerchant();

    void setMessageToMerchant(String message);
}
