// Stand-in for the host platform's manager of the ORM engine.
package com.cyrinor.beehive.core.capi.environment;

public interface ORMMgr
{
    ORMEngine getORMEngine();

    /**
     * Releases the ORM resources (connections, caches) held for the current thread.
     */
    void closeCurrentResources();
}
