// Stand-in for the host platform's ORM factory of user-to-user-group assignments.
package com.cyrinor.beehive.core.internal.user;

public interface UserGroupUserAssignmentPOFactory
{
    /**
     * @return the assignment with the key, or null
     */
    UserGroupUserAssignmentPO getObjectByPrimaryKey(UserGroupUserAssignmentPOKey key);
}
