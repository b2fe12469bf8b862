// Stand-in for the host platform's handler that clears an object cache for cache clear keys.
package com.cyrinor.beehive.cache.capi.objectcache;

import com.cyrinor.beehive.cache.capi.common.CacheClearKey;

import java.util.Set;

public interface ObjectCacheClearHandler<K, V>
{
    void clearCache(ObjectCache<K, V> cache, Set<CacheClearKey> cacheClearKeys);

    boolean canBeClearedForCacheClearKey(ObjectCache<K, V> cache, CacheClearKey cacheClearKey);
}
