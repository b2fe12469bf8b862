package com.cyrinor.sellside.pmc.capi.rendering.viewcontext;

import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.sellside.pmc.capi.rendering.RenderException;

import java.util.Map;

/**
 * Renderer for a given {@link com.cyrinor.component.pmc.capi.viewcontext.ViewContext}
 * 
 */
public interface ViewContextRenderer {
    
    /**
     * Render result to current output stream for a given
     * {@link com.cyrinor.component.pmc.capi.viewcontext.ViewContext},
     * parameters and additional parameters.
     * 
     * @param viewContextRelation
     *            {@link ContextObjectRelation} for {@link ContentEntryPointDefinition#EXTENSION_POINT_ID}
     * @param additionalParameters
     *            Additional parameters
     * @throws RenderException
     *             Thrown if render exception occurs.
     */
    void render(final ContextObjectRelation<ContentEntryPointDefinition> viewContextRelation, final Map<String, Object> additionalParameters)
    throws RenderException;

}
