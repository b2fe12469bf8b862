package com.cyrinor.sellside.storefront.base.capi.pipeline;

import java.util.Map;

import javax.servlet.ServletRequest;

/**
 * Interface can be implemented to configure the additional Response-Header having
 * to be added in a response for a specific request.
 * 
 *  
 */
public interface ResponseHeaderConfigurator
{
    /**
     * Returns an Response-Header. The CollectionAPI ensures that additional
     * response headers defined in the Configuration are always returned.
     *
     * @param request
     *            the current request
     * 
     * @return a sorted map
     * 
     *         Values of a entry are separated by a comma. Example entry
     *         {"TF","HSTS=1; max-age=60; includeSubDomains"} where header name
     *         is <code>TF</code> and values <code>HSTS=1; max-age=60;
     *         includeSubDomains</code> separated by a comma.
     */
    Map<String, String> getResponseHeader(ServletRequest request);

}
