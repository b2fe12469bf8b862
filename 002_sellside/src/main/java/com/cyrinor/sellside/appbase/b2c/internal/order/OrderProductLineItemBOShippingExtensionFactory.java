/*
 * Builds the "Shipping" extension for an OrderProductLineItemBOImpl: createExtension wraps the
 * given business object in a new OrderProductLineItemBOShippingExtensionImpl, and getExtendedType
 * names the business object type it serves.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

/**
 * extension factory
 */
public class OrderProductLineItemBOShippingExtensionFactory
        extends AbstractBusinessObjectExtensionFactory<OrderProductLineItemBOImpl>
{
    private static final Class<?> EXTENSION_CLASS = OrderProductLineItemBOShippingExtensionImpl.class;
    private static final String EXTENSION_ID = "Shipping";

    /**
     * @exclude
     *
     */
    @Override
    public BusinessObjectExtension<OrderProductLineItemBOImpl> createExtension(OrderProductLineItemBOImpl object)
    {
        // Each call returns a fresh extension instance; nothing is cached here, so any cached
        // state lives in the extension itself.
        return new OrderProductLineItemBOShippingExtensionImpl(EXTENSION_ID, object);
    }

    /**
     * @exclude
     *
     */
    public Class<OrderProductLineItemBOImpl> getExtendedType()
    {
        return OrderProductLineItemBOImpl.class;
    }
}
