// Stand-in for the host platform's cache clear key that names a class whose cached objects are to be removed.
package com.cyrinor.beehive.cache.capi.common;

public interface ClassCacheClearKey extends CacheClearKey
{
    Class<?> getIdentifiedClass();
}
