package com.cyrinor.sellside.pmc.capi.rendering;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.pmc.capi.pagelet.ContentEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;

import java.util.Map;

/**
 * Hook for enriching the remote include URI with custom parameters. This is necessary, because the RemoteIncludesPageletEntryPointRenderer and the 
 * RemoteIncludeServlet are on both sides so that either side can decide to add or remove additional parameter from the generated URI. 
 * So a hook on this class, allows to extend both functions.  
 * 
 */
public interface RemoteIncludeURLExtensionHandler
{
    /**
     * Returns the additional parameters for the remote include URL.
     */
    public Map<String, String> extendURLParameters(Pagelet pagelet, PageletAssignment<? extends ContentEntryPoint<?>> pageletAssignment, PipelineDictionary dictionary);
    
}
