// Stand-in for the host platform's implementation of the application business object: wraps the persistent application.
package com.cyrinor.component.application.internal;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.component.application.capi.ApplicationBO;

public abstract class ApplicationBOImpl implements ApplicationBO
{
    private final Application application;

    protected ApplicationBOImpl(Application application)
    {
        this.application = application;
    }

    public Application getExtensibleObject()
    {
        return application;
    }

    public Application getPersistentObject()
    {
        return application;
    }
}
