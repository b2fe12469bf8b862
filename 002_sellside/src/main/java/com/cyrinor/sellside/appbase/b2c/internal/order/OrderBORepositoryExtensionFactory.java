/*
 * Builds the order repository extension that is registered under the ID "OrderBORepository". Each
 * createExtension call wraps the given RepositoryBO in a new OrderBORepositoryImpl and has the
 * Guice injector fill that object's @Inject fields before returning it.
 */
package com.cyrinor.sellside.appbase.b2c.internal.order;

import com.google.inject.Injector;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.repository.capi.AbstractDomainRepositoryBOExtensionFactory;
import com.cyrinor.component.repository.capi.RepositoryBO;

import javax.inject.Inject;

/**
 * Factory class responsible for the creation of OrderBORepository extension instances
 */
public class OrderBORepositoryExtensionFactory extends AbstractDomainRepositoryBOExtensionFactory
{
    @Inject
    private Injector injector;

    private static final Class<?> EXTENSION_CLASS = OrderBORepositoryImpl.class;

    @Override
    public BusinessObjectExtension<RepositoryBO> createExtension(RepositoryBO repository)
    {
        final OrderBORepositoryImpl result = new OrderBORepositoryImpl("OrderBORepository", repository);

        // The constructor only takes the ID and the repository, so the managers the implementation
        // needs are set here; without this call those fields stay null.
        injector.injectMembers(result);

        return result;
    }

    @Override
    public String getExtensionID()
    {
        // Same string that createExtension passes to the new extension's constructor.
        return "OrderBORepository";
    }
}
