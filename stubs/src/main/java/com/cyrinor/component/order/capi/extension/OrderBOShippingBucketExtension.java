// Stand-in for the host platform's order extension giving the order's shipping buckets.
package com.cyrinor.component.order.capi.extension;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.order.capi.OrderShippingBucketBO;

public interface OrderBOShippingBucketExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    Collection<? extends OrderShippingBucketBO> getShippingBucketBOs();
}
