/*
 * Marks the current request so that the header name "X-IS-CACHEEXPIRE" is in the set stored under
 * "ForbiddenHTTPHeaders". When no current request exists, the call does nothing.
 */
package com.cyrinor.sellside.rest.common.v1.internal.cache;

import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.sellside.rest.common.v1.capi.cache.CacheHandler;

import java.util.HashSet;
import java.util.Set;

/**
 * CacheHandler implementation.
 */
public class CacheHandlerImpl implements CacheHandler {

    /**
     * {@inheritDoc}
     */
    @SuppressWarnings("unchecked")
    @Override
    public void forbidCaching() {
        Request request = Request.getCurrent();
        if (request != null) {
            // The set is created on the first call and stored on the request; later calls add to
            // the same set, and repeated adds leave it unchanged.
            Set<String> forbiddenHeaders = (Set<String>) request.getObject("ForbiddenHTTPHeaders");
            if (forbiddenHeaders == null) {
                forbiddenHeaders = new HashSet<>();
                request.putObject("ForbiddenHTTPHeaders", forbiddenHeaders);
            }
            forbiddenHeaders.add("X-IS-CACHEEXPIRE");
        }
    }

}
