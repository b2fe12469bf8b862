// Stand-in for the host platform's key of a cache clearing: what is to be removed from caches.
package com.cyrinor.beehive.cache.capi.common;

public interface CacheClearKey
{
}
