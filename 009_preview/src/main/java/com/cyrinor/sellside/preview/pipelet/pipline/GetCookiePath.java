/*
 * Builds a cookie path from the URL string in the pipeline dictionary. execute parses the string,
 * info extracts its URL information, and getPath joins the standard path, server group, domain,
 * language, template set and currency with slashes, storing the result under Path. A malformed URL
 * is only logged, so Path is left unset while the pipeline still continues.
 */
package com.cyrinor.sellside.preview.pipelet.pipline;

import com.google.common.base.Joiner;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.url.URLInformation;
import com.cyrinor.beehive.core.capi.url.URLUtils;

import java.net.MalformedURLException;
import java.net.URL;

/**
 * GetCookiePath returns the cookie path for a given URLString.
 *
 */
public class GetCookiePath extends Pipelet
{

    /**
     * Null parts are skipped, so a missing currency ends the path at the template set instead of
     * leaving an empty segment.
     */
    private static final Joiner JOINER = Joiner.on("/").skipNulls();
    
    private static final String SP = URLUtils.getStandardPath();


    public int execute(PipelineDictionary aPipelineDictionary) throws PipeletExecutionException
    {
        // get required values
        final String urlString = (String)aPipelineDictionary.getRequired("URLString");
        
        try
        {
            final URL url = new URL(urlString);
            // build the path from the URL information
            aPipelineDictionary.put("Path", getPath(this.info(url)));
        }
        catch (MalformedURLException e)
        {
            Logger.error( this, "Unable to create URL from '{}'", urlString);
        }

        return PIPELET_NEXT;
    }
    
    public String getPath(URLInformation info)
    {
        return JOINER.join(SP, info.getServerGroup(), info.getDomainName(), info.getLangID(), info.getTemplateSet(), info.getCurrency());
    }

    
    protected URLInformation info(URL url)
    {
        return URLUtils.getUrlInformation(url);
    }

}
