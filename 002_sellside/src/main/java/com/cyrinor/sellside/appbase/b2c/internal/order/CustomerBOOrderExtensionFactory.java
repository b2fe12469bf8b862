/*
 * Builds order extensions for customer business objects: each call creates a new ORM-backed
 * extension named "Order" around the given customer, then lets the Guice injector fill its
 * injected members.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.order.capi.CustomerBOOrderExtension;

/**
 * Factory for the {@link CustomerBOOrderExtension}.
 */
public class CustomerBOOrderExtensionFactory extends AbstractBusinessObjectExtensionFactory<CustomerBO>
{
    @Inject
    private Injector injector;


    @Override
    public CustomerBOOrderExtension createExtension(CustomerBO businessObject)
    {
        CustomerBOOrderExtension extension = new ORMCustomerBOOrderExtensionImpl("Order",
                                                                                     businessObject);
        // The extension is made with new rather than by the injector, so its injected fields stay
        // unset until this call.
        injector.injectMembers(extension);
        return extension;
    }

    public Class<CustomerBO> getExtendedType()
    {
        return CustomerBO.class;
    }

}
