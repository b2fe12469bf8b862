package com.cyrinor.sellside.storefront.base.internal.linkrenderer;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.internal.url.URLAction;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;
import com.cyrinor.beehive.core.internal.url.URLPipelineAction;
import com.cyrinor.sellside.pmc.capi.linkparser.StorefrontLinkRenderer;

import java.net.URI;

/**
 * The StorefrontLinkRendererPipelineImpl computes the URL for the given link of a custom link in a customer
 * oriented pagelet. 
 * The URL prefix "pipeline" is unique to identify a reference to an pipeline. A corresponding
 * link looks like:
 * pipeline://Product-Show
 * ------- |               
 * prefix  + pipeline name
 */
public class StorefrontLinkRendererPipelineImpl extends StorefrontLinkRendererBase implements StorefrontLinkRenderer
{

    public StorefrontLinkRendererPipelineImpl()
    {
        super("pipeline");
    }    
    
      
    @Override
    public String onLink(URI link, URLComposer composer, String protocol, Request request)
    {
        //check prefix
        if (!link.getScheme().equals(getPrefix()))
        {
            return null;
        }
        String pipeline = getIDFromURI(link);
        
        if (pipeline == null)
        {
            Logger.warn(this, "Pipeline not given in link (e.g. 'ViewProduct-Start'): {}.", link.toString());
            return null;
        }
        
        URLAction urlAction = new URLPipelineAction(pipeline);
        
        URLParameterSet urlParameter = createParameterFromURI(link);
        return composer.createURL(true, protocol, null, null, urlAction, urlParameter);
    }
}
