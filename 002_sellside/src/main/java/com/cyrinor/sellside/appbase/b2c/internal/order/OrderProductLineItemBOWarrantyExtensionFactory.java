/*
 * Builds the "Warranty" extension for an OrderProductLineItemBOImpl: createExtension wraps the
 * given business object in a new OrderProductLineItemBOWarrantyExtensionImpl, and getExtendedType
 * names the business object type it serves.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

public class OrderProductLineItemBOWarrantyExtensionFactory
    extends AbstractBusinessObjectExtensionFactory<OrderProductLineItemBOImpl>
{
    private static final Class<?> EXTENSION_CLASS = OrderProductLineItemBOWarrantyExtensionImpl.class;
    private static final String EXTENSION_ID = "Warranty";
    
    /**
     * @exclude
     */
    @Override
    public BusinessObjectExtension<OrderProductLineItemBOImpl> createExtension(OrderProductLineItemBOImpl object)
    {
        // Each call yields a new instance, and that instance registers itself for invalidation on
        // the business object in its constructor.
        return new OrderProductLineItemBOWarrantyExtensionImpl(EXTENSION_ID, object);
    }

    /**
     * @exclude
     */
    public Class<OrderProductLineItemBOImpl> getExtendedType()
    {
        return OrderProductLineItemBOImpl.class;
    }
}
