// Stand-in for the host platform's authorization manager: checks the permissions of users on objects.
package com.cyrinor.beehive.core.capi.security;

import com.cyrinor.beehive.core.capi.user.User;

public interface AuthorizationMgr
{
    boolean checkRequiredPermission(User user, PermissionIdentifier permission, AuthorizationObject object);
}
