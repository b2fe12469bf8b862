// Stand-in for the host platform's customer extension of company (business) customers: the taxation ID.
package com.cyrinor.component.customer.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;

public interface CustomerBOCompanyCustomerExtension<T extends CustomerBO> extends BusinessObjectExtension<T>
{
    String getTaxationID();
}
