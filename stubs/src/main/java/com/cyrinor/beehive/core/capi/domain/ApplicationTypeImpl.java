// Stand-in for the host platform's implementation type of application types, as the apps of a registry are.
package com.cyrinor.beehive.core.capi.domain;

public interface ApplicationTypeImpl extends ApplicationType
{
}
