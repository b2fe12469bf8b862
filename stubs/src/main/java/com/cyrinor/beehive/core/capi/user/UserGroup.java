// Stand-in for the host platform's user group: ID, domain, type and the information of the group.
package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface UserGroup extends ExtensibleObject
{
    String getID();

    String getDomainID();

    UserGroupType getUserGroupType();

    void setUserGroupType(UserGroupType type);

    UserGroupInformation getUserGroupInformation();
}
