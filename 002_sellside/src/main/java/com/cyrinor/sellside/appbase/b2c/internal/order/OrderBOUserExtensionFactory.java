/*
 * Supplies the OrderUser extension for order business objects: createExtension wraps the given
 * OrderBO in a new OrderBOUserExtensionImpl under a fixed ID, and getExtendedType names the
 * OrderBO interface, not an implementation class, as the extended type.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.AbstractPersistentObjectBOExtensionFactory;
import com.cyrinor.component.order.capi.OrderBO;

/**
 * A factory creating an instances of {@link OrderBOUserExtensionImpl}.
 * 
 */
public class OrderBOUserExtensionFactory extends AbstractPersistentObjectBOExtensionFactory<OrderBO>
{
    private final static Class<?> EXTENSION_CLASS = OrderBOUserExtensionImpl.class;
    private final static String EXTENSION_ID = "OrderUser";

    @Override
    public BusinessObjectExtension<OrderBO> createExtension(OrderBO object)
    {
        // Each call builds a new extension, and no instance is cached.
        return new OrderBOUserExtensionImpl(EXTENSION_ID, object);
    }

    public Class<OrderBO> getExtendedType()
    {
        return OrderBO.class;
    }
}
