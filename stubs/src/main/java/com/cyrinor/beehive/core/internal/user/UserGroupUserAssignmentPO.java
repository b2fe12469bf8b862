// Stand-in for the host platform's persistent assignment of a user to a user group.
package com.cyrinor.beehive.core.internal.user;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

public interface UserGroupUserAssignmentPO extends PersistentObject
{
}
