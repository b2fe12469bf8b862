// Stand-in for the host platform's result of adding a promotion code to a basket: the code's business object or the failure code.
package com.cyrinor.component.basket.capi.extension;

import com.cyrinor.component.promotion.capi.PromotionCodeBO;

public interface AddPromotionCodeResult
{
    PromotionCodeBO getPromotionCodeBO();

    String getFailureCode();
}
