// Stand-in for the host platform's validator of promotion codes added to a basket.
package com.cyrinor.component.marketing.capi.promotion.code;

import com.cyrinor.component.basket.capi.BasketBO;

public interface PromotionCodeAddToBasketValidator
{
    PromotionCodeAddToBasketValidationResult validatePromotionCodeAddToBasket(String promotionCode, BasketBO basketBO);
}
