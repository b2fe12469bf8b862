// Stand-in for the host platform's result of checking whether a promotion code may be added to a basket.
package com.cyrinor.component.marketing.capi.promotion.code;

import com.cyrinor.component.promotion.capi.PromotionCodeBO;

public interface PromotionCodeAddToBasketValidationResult
{
    boolean isFailure();

    String getFailureCode();

    PromotionCodeBO getPromotionCodeBO();
}
