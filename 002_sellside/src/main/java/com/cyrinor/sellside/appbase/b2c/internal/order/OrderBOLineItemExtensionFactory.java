/*
 * Creates the order line-item extension, registered under the ID "LineItem" for OrderBOImpl. Each
 * call builds a new extension for the given order.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

public class OrderBOLineItemExtensionFactory extends AbstractBusinessObjectExtensionFactory<OrderBOImpl>
{
    @Inject
    Injector             injector;

    private static final Class<?> EXTENSION_CLASS = OrderBOLineItemExtensionImpl.class;

    private static final String   EXTENSION_ID    = "LineItem";

    /**
     * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#createExtension(BusinessObject)
     */
    @Override
	public BusinessObjectExtension<OrderBOImpl> createExtension(final OrderBOImpl object)
    {
        final OrderBOLineItemExtensionImpl ext = new OrderBOLineItemExtensionImpl(EXTENSION_ID, object);

        // Guice member injection fills the extension's injected Injector field, which its create
        // method needs before it can inject the line items it builds.
        injector.injectMembers(ext);

        return ext;
    }

    /**
     * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#getExtendedType()
     */
	public Class<OrderBOImpl> getExtendedType()
    {
        return OrderBOImpl.class;
    }
}
