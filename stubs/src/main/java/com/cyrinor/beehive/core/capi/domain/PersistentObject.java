// Stand-in for the host platform's persistent object: an object the host's ORM stores, with its UUID and domain.
package com.cyrinor.beehive.core.capi.domain;

public interface PersistentObject
{
    String getUUID();

    Domain getDomain();
}
