// Stand-in for the host platform's repository of users.
package com.cyrinor.component.user.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepository;

public interface UserBORepository extends BusinessObjectRepository
{
    UserBO getUserBOByID(String userID);
}
