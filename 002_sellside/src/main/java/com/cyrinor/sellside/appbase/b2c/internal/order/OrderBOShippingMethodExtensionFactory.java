/*
 * Supplies the ShippingMethod extension for order business objects: createExtension wraps the
 * given OrderBOImpl in a new OrderBOShippingMethodExtensionImpl tagged with a fixed ID, and
 * getExtendedType reports OrderBOImpl as the only type this factory serves.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * A factory creating an instances of {@link OrderBOShippingMethodExtensionImpl}.
 * 
 */
public class OrderBOShippingMethodExtensionFactory extends AbstractBusinessObjectExtensionFactory<OrderBOImpl>
{
    private final static Class<?> EXTENSION_CLASS = OrderBOShippingMethodExtensionImpl.class;
    private final static String EXTENSION_ID = "ShippingMethod";

    @Override
    public BusinessObjectExtension<OrderBOImpl> createExtension(OrderBOImpl object)
    {
        // Each call builds a new extension, and no instance is cached.
        return new OrderBOShippingMethodExtensionImpl(EXTENSION_ID, object);
    }

    public Class<OrderBOImpl> getExtendedType()
    {
        return OrderBOImpl.class;
    }
}
