package com.cyrinor.sellside.storefront.base.internal.linkrenderer;

import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.internal.url.URLParameterSet;
import com.cyrinor.beehive.foundation.url.HTTPUtils;

import java.net.URI;

public class StorefrontLinkRendererBase
{
    private String action = "";
    private String prefix = "";
    
    public StorefrontLinkRendererBase(String prefix)
    {
        super();
        this.prefix = prefix;
    }
    
    public String getAction()
    {
        return action;
    }
    
    public void setAction(String action)
    {
        this.action = action;
    }
    
    public String getPrefix()
    {
        return prefix;
    }
    
    
    public void setPrefix(String prefix)
    {
        this.prefix = prefix;
    }
    
    
    /**
     * This method gets the parameter list from the query of the given link and adds it
     * to a new URLParameterSet. Names and values are form-decoded.
     * @param link Given link
     * @return The parameters of the link
     */
    protected URLParameterSet createParameterFromURI(URI link)
    {
        URLParameterSet urlParameter = new URLParameterSet();
        //extract parameter
        if (link.getRawQuery() != null)
        {
            for (String parameterPair : link.getRawQuery().split("&"))
            {
                String[] pair = parameterPair.split("=");
                if (pair.length > 1)
                {
                    urlParameter.addURLParameter(HTTPUtils.decodeFormParameter(pair[0]), HTTPUtils.decodeFormParameter(pair[1]));    
                }
                else if (pair.length == 1)
                {
                    urlParameter.addURLParameter(HTTPUtils.decodeFormParameter(pair[0]), "");
                }
            }
        }
        return urlParameter;
    }    
    
    /**
     * The method must be overridden by the subclass to create a rendered URL.
     * @param link Given link
     * @param composer Composer to be able to generate the given link
     * @param protocol The used protocol (http or https)
     * @param request The request object for the given request
     * @return The rendered URL
     */
    public String onLink(URI link, URLComposer composer, String protocol, Request request)
    {
        return null;
    }
    
    /**
     * Extracts the ID of the given link. It expects a URI schema like
     * [schemename]://[id]@[location] and returns [id]. If there is no [id] but only 
     * [location], [location] will be returned.
     * @param link Given link
     * @return The extracted ID or [location]
     */
    public String getIDFromURI(URI link)
    {
        if (link.getAuthority() == null)
        {
            return null;
        }
        
        if (link.getAuthority().contains("@"))
        {
            return link.getAuthority().split("@")[0];
        }
        return link.getAuthority();
    }
    
    
    /**
     * Extracts the location of the given link. It expects a URI schema like
     * [schemename]://[id]@[location] and returns [location]. If there is no
     * [location] null is returned.
     * @param link Given link
     * @return The extracted location or null
     */
    public String getLocationFromURI(URI link)
    {
        if (link.getAuthority() == null)
        {
            return null;
        }
        
        if (link.getAuthority().contains("@"))
        {
            return link.getAuthority().split("@")[1];
        }
        return null;
    }    
    
    
    
}
