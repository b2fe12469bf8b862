// Stand-in for the host platform's persistent assignment of a redeemed promotion to an order.
package com.cyrinor.component.marketing.internal.promotion.assignment;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

public interface PromotionOrderAssignmentPO extends PersistentObject
{
    void setOrderUUID(String orderUUID);
}
