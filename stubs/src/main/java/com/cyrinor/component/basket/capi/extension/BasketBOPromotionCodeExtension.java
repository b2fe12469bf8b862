// Stand-in for the host platform's basket extension holding the promotion codes entered for a basket.
package com.cyrinor.component.basket.capi.extension;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.basket.capi.BasketBO;
import com.cyrinor.component.promotion.capi.PromotionCodeBO;

public interface BasketBOPromotionCodeExtension extends BusinessObjectExtension<BasketBO>
{
    Collection<PromotionCodeBO> getPromotionCodeBOs();

    void removePromotionCode(PromotionCodeBO promotionCodeBO);
}
