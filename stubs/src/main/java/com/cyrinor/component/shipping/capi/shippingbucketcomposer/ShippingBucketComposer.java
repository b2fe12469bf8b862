// Stand-in for the host platform's composer that groups the line items of a basket into shipping buckets.
package com.cyrinor.component.shipping.capi.shippingbucketcomposer;

import java.util.List;

import com.cyrinor.beehive.bts.capi.orderprocess.basket.Basket;
import com.cyrinor.component.shipping.capi.shippingbucket.ShippingBucket;

public interface ShippingBucketComposer
{
    List<ShippingBucket> composeShippingBuckets(Basket basket);
}
