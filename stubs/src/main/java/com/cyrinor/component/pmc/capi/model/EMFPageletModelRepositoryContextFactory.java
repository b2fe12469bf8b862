// Stand-in for the host platform's factory of EMF engine contexts for pagelet model repositories.
package com.cyrinor.component.pmc.capi.model;

import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;

import java.util.List;

public interface EMFPageletModelRepositoryContextFactory
{
    EMFEngineContext createContext(List<String> cartridgeNames, String contextId);
}
