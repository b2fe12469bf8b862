// Stand-in for the host platform's REST authentication provider, which the host hands to each REST resource.
package com.cyrinor.component.rest.capi.auth;

public interface AuthenticationProvider
{
}
