package com.cyrinor.sellside.rest.common.v1.capi.cache;

import com.google.common.annotations.Beta;

/**
 * Interface for caching handling.
 *
 */
@Beta
public interface CacheHandler
{
    /**
     * Forbids the caching for the information that is send back to the client with a HTTP response.
     */
    void forbidCaching();
}
