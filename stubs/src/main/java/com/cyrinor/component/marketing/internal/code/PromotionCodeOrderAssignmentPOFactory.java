// Stand-in for the host platform's ORM factory of promotion-code-to-order assignments (stored by the host's ORM engine).
package com.cyrinor.component.marketing.internal.code;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface PromotionCodeOrderAssignmentPOFactory
{
    PromotionCodeOrderAssignmentPO create(Domain domain, String documentNo, String userID, PromotionCodePO promotionCodePO);
}
