// Stand-in for the host platform's order extension giving the buying customer.
package com.cyrinor.component.order.capi.extension;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.customer.capi.CustomerBO;

public interface OrderBOCustomerExtension<T extends BusinessObject> extends BusinessObjectExtension<T>
{
    CustomerBO getBuyingCustomer();
}
