// Stand-in for the host platform's syndication (export of content to a target) with its custom attributes.
package com.cyrinor.component.foundation.capi.syndication;

import com.cyrinor.beehive.core.capi.domain.ExtensibleObject;

public interface Syndication extends ExtensibleObject
{
    String getTargetID();
}
