// Stand-in for the host platform's persistent assignment of a redeemed promotion code to an order.
package com.cyrinor.component.marketing.internal.code;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

public interface PromotionCodeOrderAssignmentPO extends PersistentObject
{
    void setOrderUUID(String orderUUID);
}
