// Stand-in for the host platform's composer that builds the shipping buckets of an order.
package com.cyrinor.component.order.capi;

import java.util.Collection;

public interface OrderShippingBucketBOComposer
{
    <T extends OrderShippingBucketBO> Collection<T> composeShippingBucketBOs(OrderBO orderBO);
}
