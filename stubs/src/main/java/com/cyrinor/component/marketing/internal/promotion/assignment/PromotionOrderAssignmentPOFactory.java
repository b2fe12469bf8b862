// Stand-in for the host platform's ORM factory of promotion-to-order assignments (stored by the host's ORM engine).
package com.cyrinor.component.marketing.internal.promotion.assignment;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface PromotionOrderAssignmentPOFactory
{
    PromotionOrderAssignmentPO create(Domain domain, String documentNo, String promotionUUID, String userID);
}
