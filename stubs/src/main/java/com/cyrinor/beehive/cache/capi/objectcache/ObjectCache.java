// Stand-in for the host platform's object cache of values of type V by keys of type K.
package com.cyrinor.beehive.cache.capi.objectcache;

public interface ObjectCache<K, V>
{
    String getCacheID();

    void clear();
}
