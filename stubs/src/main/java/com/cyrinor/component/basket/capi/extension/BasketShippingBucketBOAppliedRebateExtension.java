// Stand-in for the host platform's basket shipping bucket extension giving the shipping rebates applied to the bucket.
package com.cyrinor.component.basket.capi.extension;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.promotion.capi.AppliedRebateBO;

public interface BasketShippingBucketBOAppliedRebateExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    Collection<? extends AppliedRebateBO> getAppliedShippingRebates();
}
