// Stand-in for the host platform's user extension that leads from the user to its customer.
package com.cyrinor.component.customer.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.user.capi.UserBO;

public interface UserBOCustomerExtension extends BusinessObjectExtension<UserBO>
{
    CustomerBO getCustomerBO();
}
