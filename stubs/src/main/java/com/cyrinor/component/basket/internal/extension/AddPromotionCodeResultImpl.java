// Stand-in for the host platform's result of adding a promotion code to a basket: holds what the adding code sets.
package com.cyrinor.component.basket.internal.extension;

import com.cyrinor.component.basket.capi.extension.AddPromotionCodeResult;
import com.cyrinor.component.promotion.capi.PromotionCodeBO;

public class AddPromotionCodeResultImpl implements AddPromotionCodeResult
{
    private PromotionCodeBO promotionCodeBO;

    private String failureCode;

    @Override
    public PromotionCodeBO getPromotionCodeBO()
    {
        return promotionCodeBO;
    }

    public void setPromotionCodeBO(PromotionCodeBO promotionCodeBO)
    {
        this.promotionCodeBO = promotionCodeBO;
    }

    @Override
    public String getFailureCode()
    {
        return failureCode;
    }

    public void setFailureCode(String failureCode)
    {
        this.failureCode = failureCode;
    }
}
