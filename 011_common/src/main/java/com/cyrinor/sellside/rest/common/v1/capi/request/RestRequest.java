package com.cyrinor.sellside.rest.common.v1.capi.request;

import com.google.common.annotations.Beta;

import javax.ws.rs.core.Response;

/**
 * Allows executing arbitrary REST requests and returning the response.
 */
@Beta
public interface RestRequest
{
    /**
     * Executes a REST request and returns the corresponding response. An implementation
     * of this method is expected to define the target request which will be executed, e.g.
     * based on the current HTTP request context.
     *
     * @return the response of the REST request
     */
    Response invoke();
}
