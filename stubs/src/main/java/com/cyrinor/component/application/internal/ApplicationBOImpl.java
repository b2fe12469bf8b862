// Stand-in for the host platform's implementation of the application business object over the persistent application.
package com.cyrinor.component.application.internal;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.component.application.capi.ApplicationBO;

public abstract class ApplicationBOImpl implements ApplicationBO
{
    public abstract Application getExtensibleObject();

    public abstract Application getPersistentObject();
}
