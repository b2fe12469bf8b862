/*
 * Supplies the Warranty extension for order business objects: createExtension wraps the given
 * OrderBOImpl in a new OrderBOWarrantyExtensionImpl under a fixed ID, and getExtendedType reports
 * OrderBOImpl as the type it serves.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * A factory creating an instances of {@link OrderBOWarrantyExtensionImpl}.
 * 
 */
public class OrderBOWarrantyExtensionFactory extends AbstractBusinessObjectExtensionFactory<OrderBOImpl>
{
    private final static Class<?> EXTENSION_CLASS = OrderBOWarrantyExtensionImpl.class;
    private final static String EXTENSION_ID = "Warranty";

    @Override
    public BusinessObjectExtension<OrderBOImpl> createExtension(OrderBOImpl object)
    {
        // Each call builds a new extension, and no instance is cached.
        return new OrderBOWarrantyExtensionImpl(EXTENSION_ID, object);
    }

    public Class<OrderBOImpl> getExtendedType()
    {
        return OrderBOImpl.class;
    }
}
