package com.cyrinor.sellside.pmc.capi.rendering.viewcontext;

import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.sellside.pmc.capi.rendering.RenderException;

import java.util.Map;

/**
 * Resolver to get the {@link PageletEntryPoint} for a given {@link ViewContext}
 * and additional parameters
 * 
 */
public interface PageletEntryPointResolver {

    /**
     * Resolve {@link PageletEntryPoint} for a given {@link ViewContext} and
     * additional parameters
     * 
     * @param viewContext
     *            Used {@link ViewContext}
     * @param additionalParameters
     *            Additional parameters
     * @return The pageletEntryPoints to be rendered
     * @throws RenderException
     *             Thrown if pagelet entry point could not be found
     */
    PageletEntryPoint getPageletEntryPoint(ViewContext viewContext, Map<String, Object> additionalParameters)
            throws RenderException;
    
}
