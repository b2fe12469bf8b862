// Stand-in for the host platform's handler that counts a redemption of a promotion code group.
package com.cyrinor.component.marketing.capi.code;

import com.cyrinor.component.promotion.capi.PromotionCodeGroupBO;

public interface PromotionCodeIncrementRedemptionHandler
{
    void incrementNumberOfRedemptions(PromotionCodeGroupBO promotionCodeGroupBO, String userID);
}
