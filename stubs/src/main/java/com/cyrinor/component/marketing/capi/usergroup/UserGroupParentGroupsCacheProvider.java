// Stand-in for the host platform's cache of the parent user groups of user groups, keyed by user group key.
package com.cyrinor.component.marketing.capi.usergroup;

import java.util.Map;
import java.util.Set;

import com.cyrinor.beehive.core.capi.user.UserGroup;

public interface UserGroupParentGroupsCacheProvider
{
    Map<String, Set<UserGroup>> getUserGroupParentGroupCache();

    Set<UserGroup> getAllParentUserGroups(UserGroup userGroup);
}
