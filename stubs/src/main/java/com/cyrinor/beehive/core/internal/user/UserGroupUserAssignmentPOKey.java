// Stand-in for the host platform's primary key of the assignment of a user to a user group.
package com.cyrinor.beehive.core.internal.user;

import java.util.Objects;

/**
 * Equality and hash both use group ID, group domain ID and user ID, and nulls are allowed.
 */
public class UserGroupUserAssignmentPOKey
{
    private final String userGroupID;

    private final String userGroupDomainID;

    private final String userID;

    public UserGroupUserAssignmentPOKey(String userGroupID, String userGroupDomainID, String userID)
    {
        this.userGroupID = userGroupID;
        this.userGroupDomainID = userGroupDomainID;
        this.userID = userID;
    }

    @Override
    public boolean equals(Object other)
    {
        if (!(other instanceof UserGroupUserAssignmentPOKey))
        {
            return false;
        }
        UserGroupUserAssignmentPOKey that = (UserGroupUserAssignmentPOKey)other;
        return Objects.equals(userGroupID, that.userGroupID) && Objects.equals(userGroupDomainID, that.userGroupDomainID)
                        && Objects.equals(userID, that.userID);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(userGroupID, userGroupDomainID, userID);
    }
}
