// Stand-in for the host platform's page-cache clear-key provider for catalog categories: the subclass supplies keywords and clear keys.
package com.cyrinor.beehive.xcs.capi.cache;

import java.util.Collection;

import com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKey;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheClearKeyProvider;
import com.cyrinor.beehive.core.capi.pagecache.PageCacheKeywordsProvider;

public abstract class CatalogCategoryPageCacheClearKeyProvider implements PageCacheClearKeyProvider, PageCacheKeywordsProvider
{
    public abstract Collection<String> getKeywords(Object obj);

    public abstract boolean canProvideKeywords(Object obj);

    public abstract PageCacheClearKey provideCacheClearKey(Object obj);

    public abstract boolean canProvideCacheClearKey(Object obj);
}
