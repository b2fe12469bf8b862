/*
 * Builds the "ShippingMethod" extension for an OrderProductLineItemBOImpl: createExtension wraps
 * the given business object in a new OrderProductLineItemBOShippingMethodExtensionImpl, and
 * getExtendedType names the business object type it serves.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

public class OrderProductLineItemBOShippingMethodExtensionFactory
    extends AbstractBusinessObjectExtensionFactory<OrderProductLineItemBOImpl>
{
    private static final Class<?> EXTENSION_CLASS = OrderProductLineItemBOShippingMethodExtensionImpl.class;
    private static final String EXTENSION_ID = "ShippingMethod";
    
    /**
     * @exclude
     */
    @Override
    public BusinessObjectExtension<OrderProductLineItemBOImpl> createExtension(OrderProductLineItemBOImpl object)
    {
        // A new extension is returned on every call; that extension keeps no cached state, unlike
        // the "Shipping" extension.
        return new OrderProductLineItemBOShippingMethodExtensionImpl(EXTENSION_ID, object);
    }

    /**
     * @exclude
     */
    public Class<OrderProductLineItemBOImpl> getExtendedType()
    {
        return OrderProductLineItemBOImpl.class;
    }
}
