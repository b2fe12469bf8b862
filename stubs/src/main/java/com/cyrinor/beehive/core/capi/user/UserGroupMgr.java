// Stand-in for the host platform's manager of user groups and their members.
package com.cyrinor.beehive.core.capi.user;

import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Iterator;

public interface UserGroupMgr
{
    UserGroup getUserGroup(String id, Domain domain);

    UserGroup getUserGroup(String id, String domainID);

    UserGroup getEveryoneUserGroup();

    UserGroup createUserGroup(String id, Domain domain);

    void addUserToUserGroup(User user, UserGroup group);

    void removeUserFromUserGroup(User user, UserGroup group);

    void removeUserGroup(UserGroup group);

    /**
     * @param depth how many levels of parent groups to include
     */
    Iterator<UserGroup> createUserGroupsIterator(User user, int depth);

    Iterator<UserGroup> createParentUserGroupsIterator(UserGroup group);
}
