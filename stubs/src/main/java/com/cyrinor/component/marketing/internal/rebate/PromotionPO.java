// Stand-in for the host platform's ORM implementation of the persistent promotion and its order assignments.
package com.cyrinor.component.marketing.internal.rebate;

import com.cyrinor.component.marketing.capi.rebate.Promotion;
import com.cyrinor.component.marketing.internal.promotion.assignment.PromotionOrderAssignmentPO;

public interface PromotionPO extends Promotion
{
    void addToPromotionOrderAssignmentPOs(PromotionOrderAssignmentPO promotionOrderAssignmentPO);
}
