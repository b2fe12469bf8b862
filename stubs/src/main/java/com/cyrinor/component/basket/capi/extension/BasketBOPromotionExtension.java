// Stand-in for the host platform's basket extension telling whether a promotion applies to a basket.
package com.cyrinor.component.basket.capi.extension;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.promotion.capi.PromotionBO;

public interface BasketBOPromotionExtension extends BusinessObjectExtension<BasketBO>
{
    boolean isApplicable(PromotionBO promotionBO);
}
