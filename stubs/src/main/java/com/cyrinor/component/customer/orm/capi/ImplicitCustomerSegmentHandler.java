// Stand-in for the host platform's handler of implicit customer segments (e.g. registered / unregistered users).
package com.cyrinor.component.customer.orm.capi;

import com.cyrinor.component.customer.capi.CustomerBO;
import com.cyrinor.component.customer.capi.CustomerSegmentBO;

public interface ImplicitCustomerSegmentHandler
{
    boolean isCustomerAssigned(CustomerBO customer, CustomerSegmentBO customerSegment);
}
