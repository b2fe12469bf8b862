// Stand-in for the host platform's order extension listing the applied rebates and the promotion codes of an order.
package com.cyrinor.component.order.capi.extension;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;

public interface OrderBOAppliedRebateExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    Collection<? extends AppliedRebateBO> getAppliedRebates(boolean hasPromoCode);

    Collection<String> getAssignedPromoCodes();
}
