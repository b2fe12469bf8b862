// Stand-in for the host platform's permission a user may hold.
package com.cyrinor.beehive.core.capi.security;

public interface Permission
{
}
