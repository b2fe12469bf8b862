// Stand-in for the host platform's ORM factory of persistent customers (lookups run in the host's ORM engine).
package com.cyrinor.component.customer.orm.internal.orm;

public interface CustomerPOFactory
{
    CustomerPO getObjectByPrimaryKey(CustomerPOKey key);
}
