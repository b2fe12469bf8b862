// Stand-in for the host platform's provider of the configured customer types.
package com.cyrinor.component.customer.capi.customertype;

import java.util.Collection;

public interface CustomerTypeProvider
{
    Collection<CustomerType> getAllCustomerTypes();

    CustomerType getCustomerTypeByID(String customerTypeID);

    CustomerType getDefaultCustomerType();
}
