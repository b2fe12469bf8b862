// Stand-in for the host platform's object on which permissions are granted.
package com.cyrinor.beehive.core.capi.security;

public interface AuthorizationObject
{
}
