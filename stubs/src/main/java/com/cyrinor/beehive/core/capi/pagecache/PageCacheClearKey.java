// Stand-in for the host platform's key of a page cache clearing: the keywords and the sites whose pages go.
package com.cyrinor.beehive.core.capi.pagecache;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;
import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Collection;

public class PageCacheClearKey implements CacheClearKey
{
    private final Collection<String> keywords;

    private final Collection<Domain> sites;

    public PageCacheClearKey(Collection<String> keywords, Collection<Domain> sites)
    {
        this.keywords = keywords;
        this.sites = sites;
    }
}
