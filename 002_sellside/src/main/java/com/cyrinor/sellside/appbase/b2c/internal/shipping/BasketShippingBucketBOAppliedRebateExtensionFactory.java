/*
 * Supplies the business object framework with an applied-rebate extension for basket shipping
 * buckets: getExtendedType names the bucket type this factory serves, and createExtension wraps a
 * given bucket in a new extension carrying a fixed identifier.
 */
package com.cyrinor.sellside.appbase.b2c.internal.shipping;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * Extension Factory for extending
 * {@link ORMBasketShippingBucketBOImpl} with
 * {@link com.cyrinor.sellside.appbase.b2c.capi.basket.BasketShippingBucketBOAppliedRebateExtension}
 */
public class BasketShippingBucketBOAppliedRebateExtensionFactory
                extends AbstractBusinessObjectExtensionFactory<ORMBasketShippingBucketBOImpl>
{
    private final static Class<?> EXTENSION_CLASS = BasketShippingBucketBOAppliedRebateExtensionImpl.class;
    private final static String EXTENSION_ID = "AppliedRebate";
    
    @Override
    public BusinessObjectExtension<ORMBasketShippingBucketBOImpl> createExtension(ORMBasketShippingBucketBOImpl object)
    {
        // Each call builds a fresh extension tied to the passed bucket and the constant ID;
        // nothing is cached or shared between buckets.
        return new BasketShippingBucketBOAppliedRebateExtensionImpl(EXTENSION_ID, object);
    }

    public Class<ORMBasketShippingBucketBOImpl> getExtendedType()
    {
        return ORMBasketShippingBucketBOImpl.class;
    }
}
