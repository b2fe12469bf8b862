package com.cyrinor.sellside.pmc.capi.rendering.page;

import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.sellside.pmc.capi.rendering.RenderException;

import java.io.IOException;
import java.util.Map;

import javax.servlet.ServletException;

/**
 * Renders a page entry point.
 */
public interface PageEntryPointRenderer
{

    /**
     * Renders the given page entry point and uses the given parameters for rendering.
     * 
     * @param pageEntryPointDefinition
     *            the page entry point definition
     * @param p_renderParameters
     *            the parameters for rendering
     * @throws RenderException
     *             if rendering fails
     */
    void render( PageEntryPointDefinition pageEntryPointDefinition, Map<String, Object> p_renderParameters )
        throws RenderException;

    /**
     * Renders the given page entry point and uses the given parameters for rendering.
     * 
     * @param pageletEntryPoint
     *            the page entry point
     * @param p_renderParameters
     *            the parameters for rendering
     * @throws RenderException
     *             if rendering fails
     */
    void render( PageletEntryPoint pageletEntryPoint, Map<String, Object> p_renderParameters )
        throws RenderException, IOException, ServletException;

}
