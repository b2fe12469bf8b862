// Stand-in for the host platform's primary key of the persistent customer: the customer ID.
package com.cyrinor.component.customer.orm.internal.orm;

import java.util.Objects;

public class CustomerPOKey
{
    private final String customerID;

    public CustomerPOKey(String customerID)
    {
        this.customerID = customerID;
    }

    @Override
    public boolean equals(Object obj)
    {
        return obj instanceof CustomerPOKey && Objects.equals(customerID, ((CustomerPOKey)obj).customerID);
    }

    @Override
    public int hashCode()
    {
        return Objects.hashCode(customerID);
    }
}
