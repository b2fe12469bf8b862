package com.cyrinor.sellside.preview.pipelet.pipline;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.url.URLInformation;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;
import com.cyrinor.beehive.core.capi.url.URLUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * GetURLInformation returns the URLInformation for a given URLString.
 *
 */
public class GetURLInformation extends Pipelet
{
    /**
     * Pipeline dictionary field name: {@value}
     */
    public static final String DN_URL_STRING = "URLString";
    
    /**
     * Pipeline dictionary field name: {@value}
     */
    public static final String DN_URLINFORMATION = "URLInformation";

    /**
     * Expands the given URL string and puts its URLInformation into the dictionary.
     */
    public int execute(PipelineDictionary dict)
    {
        // get optional values
        String urlString = (String)dict.getOptional(DN_URL_STRING);
        if(urlString == null || urlString.isEmpty())
        {
            return PIPELET_NEXT;
        }

        // expand a rewritten URL, fall back to the given one
        URLRewriteHandlerMgr rewriteHandler = (URLRewriteHandlerMgr)NamingMgr.getManager(URLRewriteHandlerMgr.class);
        String expandedURL = rewriteHandler.getExpandedURL(urlString);
        if(expandedURL == null)
        {
            expandedURL = urlString;
        }
        
        
        URL url = null;
        try
        {
             url = new URL(expandedURL);
        }
        catch (MalformedURLException e1)
        {
            Logger.error( this, "Unable to create URL from '{}'", expandedURL);
            return PIPELET_ERROR;
        }
        
        URLInformation uri = URLUtils.getUrlInformation(url);
        
        dict.put(DN_URLINFORMATION, uri);

        return PIPELET_NEXT;
    }
}
