// Stand-in for the host platform's repository of customers: by ID, by customer number or by user.
package com.cyrinor.component.customer.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;
import com.cyrinor.component.user.capi.UserBO;

public interface CustomerBORepository extends BusinessObjectRepository
{
    CustomerBO getCustomerBOByCustomerID(String customerID);

    CustomerBO getCustomerBOByCustomerNo(String customerNo);

    CustomerBO getCustomerBO(UserBO userBO);
}
