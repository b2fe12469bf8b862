// Stand-in for the host platform's provider of the user groups of users.
package com.cyrinor.beehive.core.capi.user;

import java.util.Collection;

public interface UserGroupProvider
{
    Collection<UserGroup> getCurrentUserUserGroups();

    Collection<UserGroup> getUserUserGroups(User user);

    Collection<UserGroup> getCurrentUserUserGroupsByType(UserGroupType type);
}
