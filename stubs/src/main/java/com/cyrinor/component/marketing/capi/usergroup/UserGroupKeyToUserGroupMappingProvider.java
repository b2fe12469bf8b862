// Stand-in for the host platform's provider that resolves a user group key to the user group.
package com.cyrinor.component.marketing.capi.usergroup;

import com.cyrinor.beehive.core.capi.user.UserGroup;

public interface UserGroupKeyToUserGroupMappingProvider
{
    UserGroup resolve(String userGroupKey);
}
