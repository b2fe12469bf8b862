// Stand-in for the host platform's provider telling whether a product line item is a free or hidden gift.
package com.cyrinor.component.shipping.capi.shippingbucketcomposer;

import com.cyrinor.beehive.bts.capi.orderprocess.ProductLineItem;

public interface GiftInfoProvider
{
    boolean isFreeGift(ProductLineItem productLineItem);

    boolean isHiddenGift(ProductLineItem productLineItem);

    boolean isFreeOrHiddenGift(ProductLineItem productLineItem);
}
