// Stand-in for the host platform's least-recently-used cache map: it keeps at most maxSize entries, dropping the
// entry used longest ago, and it is an object cache with a handler for cache clearings.
package com.cyrinor.beehive.foundation.util;

import com.cyrinor.beehive.cache.capi.objectcache.ObjectCache;
import com.cyrinor.beehive.cache.capi.objectcache.ObjectCacheClearHandler;

import java.util.LinkedHashMap;
import java.util.Map;

public class LRUHashMap<K, V> extends LinkedHashMap<K, V> implements ObjectCache<K, V>
{
    private static final long serialVersionUID = 1L;

    private final String cacheID;

    private final int maxSize;

    private transient ObjectCacheClearHandler<K, V> cacheClearHandler;

    public LRUHashMap(String cacheID, int maxSize)
    {
        super(16, 0.75f, true);
        this.cacheID = cacheID;
        this.maxSize = maxSize;
    }

    @Override
    public String getCacheID()
    {
        return cacheID;
    }

    /**
     * Sets the handler the host's cache clearing calls for this cache.
     */
    public void setCacheClearHandler(ObjectCacheClearHandler<K, V> cacheClearHandler)
    {
        this.cacheClearHandler = cacheClearHandler;
    }

    @Override
    protected boolean removeEldestEntry(Map.Entry<K, V> eldest)
    {
        return size() > maxSize;
    }
}
