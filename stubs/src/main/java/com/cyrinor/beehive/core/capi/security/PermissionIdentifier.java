// Stand-in for the host platform's identifier of a permission.
package com.cyrinor.beehive.core.capi.security;

public class PermissionIdentifier
{
    private final String permissionID;

    public PermissionIdentifier(String permissionID)
    {
        this.permissionID = permissionID;
    }
}
