// Stand-in for the host platform's customer extension of group customers: the users who belong to the customer.
package com.cyrinor.component.customer.capi;

import java.util.Collection;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.user.capi.UserBO;

public interface CustomerBOGroupCustomerExtension<T extends CustomerBO> extends BusinessObjectExtension<T>
{
    Collection<UserBO> getAllUserBOs();
}
