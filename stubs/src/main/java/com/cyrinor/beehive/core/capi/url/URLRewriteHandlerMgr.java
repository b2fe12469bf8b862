// Stand-in for the host platform's manager of the URL rewrite handlers.
package com.cyrinor.beehive.core.capi.url;

public interface URLRewriteHandlerMgr
{
    /**
     * @return the expanded form of a rewritten URL, or null where no handler expands it
     */
    String getExpandedURL(String url);
}
