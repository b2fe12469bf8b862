// Stand-in for the host platform's factory of the EMF engine context in which web-form models are loaded.
package com.cyrinor.beehive.core.internal.webform.loader;

import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;

public final class WebformEMFEngineContextFactory
{
    public static final WebformEMFEngineContextFactory INSTANCE = new WebformEMFEngineContextFactory();

    private WebformEMFEngineContextFactory()
    {
    }

    public EMFEngineContext createContext()
    {
        throw new UnsupportedOperationException("host engine");
    }
}
