// Stand-in for the host platform's EMF engine context: the cartridges whose models are visible, and the context id.
package com.cyrinor.beehive.emf.capi.loader;

import java.util.List;

public interface EMFEngineContext
{
    List<String> getCartridgeNames();

    String getContextId();
}
