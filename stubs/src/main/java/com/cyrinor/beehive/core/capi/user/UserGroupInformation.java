// Stand-in for the host platform's descriptive information of a user group.
package com.cyrinor.beehive.core.capi.user;

public interface UserGroupInformation
{
    String getUUID();
}
