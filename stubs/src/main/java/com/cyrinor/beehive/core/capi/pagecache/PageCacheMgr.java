// Stand-in for the host platform's page cache manager: records the objects a cached page shows.
package com.cyrinor.beehive.core.capi.pagecache;

public interface PageCacheMgr
{
    void registerObject(Object object);
}
