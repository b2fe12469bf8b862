// Stand-in for the host platform's promotion code business object: code, group, assigned promotions, redemption state.
package com.cyrinor.component.promotion.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.user.capi.UserBO;

public interface PromotionCodeBO extends BusinessObject
{
    String getCode();

    boolean isSingleCode();

    PromotionCodeGroupBO getPromotionCodeGroupBO();

    Collection<PromotionBO> getAssignedPromotionBOs();

    void updateStatus(UserBO userBO);
}
