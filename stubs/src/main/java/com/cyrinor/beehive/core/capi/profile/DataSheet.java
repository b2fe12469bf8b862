// Stand-in for the host platform's data sheet of a profile: names, preferred locale and custom attributes.
package com.cyrinor.beehive.core.capi.profile;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface DataSheet extends ExtensibleObject
{
    String getPreferredLocale();

    String getFirstLastName();
}
