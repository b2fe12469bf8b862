/*
 * Supplies the "AppliedRebate" extension for order shipping bucket BOs. Each createExtension call
 * builds a new extension instance bound to the given bucket, and getExtendedType names
 * OrderShippingBucketBOImpl as the extended type.
 */
package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

public class OrderShippingBucketBOAppliedRebateExtensionFactory extends
                AbstractBusinessObjectExtensionFactory<OrderShippingBucketBOImpl>
{
    private static final Class<?> EXTENSION_CLASS = OrderShippingBucketBOAppliedRebateExtensionImpl.class;
    /**
     * This ID is passed to every extension instance the factory creates.
     */
    private static final String EXTENSION_ID = "AppliedRebate";

    @Override
    public BusinessObjectExtension<OrderShippingBucketBOImpl> createExtension(OrderShippingBucketBOImpl object)
    {
        return new OrderShippingBucketBOAppliedRebateExtensionImpl(EXTENSION_ID, object);
    }

    public Class<OrderShippingBucketBOImpl> getExtendedType()
    {
        return OrderShippingBucketBOImpl.class;
    }
}
