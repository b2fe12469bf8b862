// Stand-in for the host platform's provider of the page cache keywords of an object.
package com.cyrinor.beehive.core.capi.pagecache;

import java.util.Collection;

public interface PageCacheKeywordsProvider
{
    boolean canProvideKeywords(Object object);

    Collection<String> getKeywords(Object object);
}
