// Stand-in for the host platform's factory of the EMF engine context in which web-form models are loaded; the host
// (or a test) sets the instance in use.
package com.cyrinor.beehive.core.internal.webform.loader;

import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;

public class WebformEMFEngineContextFactory
{
    public static WebformEMFEngineContextFactory INSTANCE = new WebformEMFEngineContextFactory();

    public EMFEngineContext createContext()
    {
        // This stub always throws instead of creating a context.
        throw new UnsupportedOperationException("host engine");
    }
}
