// Stand-in for the host platform's customer extension giving access to the orders of one customer.
package com.cyrinor.component.order.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.customer.capi.CustomerBO;

public interface CustomerBOOrderExtension extends OrderBORepository, BusinessObjectExtension<CustomerBO>
{
}
