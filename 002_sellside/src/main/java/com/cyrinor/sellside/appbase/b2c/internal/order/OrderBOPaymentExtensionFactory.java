/*
 * Creates the order payment extension, registered under the ID "Payment" for the OrderBO type.
 * Each call builds a new OrderBOPaymentExtensionImpl for the given order.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.order.capi.OrderBO;

public class OrderBOPaymentExtensionFactory extends AbstractBusinessObjectExtensionFactory<OrderBO>
{
    /**
     * The class of the extension implementation object.
     */
    private static final Class<?> EXTENSION_CLASS = OrderBOPaymentExtensionImpl.class;

    /**
     * The extension object ID.
     */
    private static final String EXTENSION_ID = "Payment";

    /**
     * @see BusinessObjectExtensionFactory#createExtension(BusinessObject)
     */
    @Override
	public BusinessObjectExtension<OrderBO> createExtension(OrderBO object)
    {
        BusinessObjectExtension<OrderBO> ext = new OrderBOPaymentExtensionImpl(EXTENSION_ID, object);
        // The new extension goes through NamingMgr.injectMembers before it is returned, rather
        // than through a Guice injector held by this factory.
        NamingMgr.injectMembers(ext);
        return ext;
    }

    /**
     * @see BusinessObjectExtensionFactory#getExtendedType()
     */
	public Class<OrderBO> getExtendedType()
    {
        return OrderBO.class;
    }

}
