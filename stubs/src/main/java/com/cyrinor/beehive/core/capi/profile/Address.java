// Stand-in for the host platform's persistent address of a profile.
package com.cyrinor.beehive.core.capi.profile;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface Address extends ExtensibleObject
{
}
