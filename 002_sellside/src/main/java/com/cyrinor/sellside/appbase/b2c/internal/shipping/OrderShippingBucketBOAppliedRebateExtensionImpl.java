package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;

/**
 * Extension of {@link OrderShippingBucketBOImpl} with the promotions (rebates) applied to the shipping of the bucket.
 * Extension ID "AppliedRebate".
 */
public class OrderShippingBucketBOAppliedRebateExtensionImpl
                extends AbstractBusinessObjectExtension<OrderShippingBucketBOImpl>
{
    /**
     * Creates new instance for the specified extension ID and extended object.
     * 
     * @param extensionID ID of this extension
     * @param extendedObject the {@link OrderShippingBucketBOImpl shipping bucket} this extensions extends
     */
    public OrderShippingBucketBOAppliedRebateExtensionImpl(String extensionID, OrderShippingBucketBOImpl extendedObject)
    {
        super(extensionID, extendedObject);
    }
}
