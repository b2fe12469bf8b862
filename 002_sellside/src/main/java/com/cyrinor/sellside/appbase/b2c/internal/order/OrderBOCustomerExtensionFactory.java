package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.google.inject.Injector;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

import javax.inject.Inject;

/**
 * This class compiles the extension factory for the OrderBOCustomerExtension.
 */
public class OrderBOCustomerExtensionFactory extends AbstractBusinessObjectExtensionFactory<OrderBOImpl>
{

    /**
     * A reference to the extension class.
     */
    private final static Class<?> EXTENSION_CLASS = OrderBOCustomerExtensionImpl.class;

    /**
     * This is the name under which this extension is registered.
     */
    private final static String EXTENSION_ID = "OrderCustomer";

    /**
     * We use Guice for injection, so the injector is needed.
     */
    @Inject
    private Injector injector;

    /**
     * Creates the customer extension and injects its members.
     */
    @Override
    public BusinessObjectExtension<OrderBOImpl> createExtension(OrderBOImpl object)
    {
        OrderBOCustomerExtensionImpl ext = new OrderBOCustomerExtensionImpl(EXTENSION_ID, object);
        injector.injectMembers(ext);
        return ext;
    }

    public Class<OrderBOImpl> getExtendedType()
    {
        return OrderBOImpl.class;
    }
}
