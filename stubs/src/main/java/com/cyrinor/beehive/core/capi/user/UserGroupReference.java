// Stand-in for the host platform's reference to a user group as one string: the group ID and its domain ID.
package com.cyrinor.beehive.core.capi.user;

public final class UserGroupReference
{
    private UserGroupReference()
    {
    }

    /**
     * @return "ID@DomainID" of the group
     */
    public static String userGroupRefId(UserGroup group)
    {
        return group.getID() + "@" + group.getDomainID();
    }
}
