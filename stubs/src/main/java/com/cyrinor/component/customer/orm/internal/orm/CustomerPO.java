// Stand-in for the host platform's persistent customer.
package com.cyrinor.component.customer.orm.internal.orm;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

public interface CustomerPO extends PersistentObject
{
    String getDomainID();
}
