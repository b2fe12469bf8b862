// Stand-in for the host platform's provider of the cache keys under which the EMF engine caches model elements.
package com.cyrinor.beehive.emf.capi.loader;

public interface ElementCacheKeyProvider
{
}
