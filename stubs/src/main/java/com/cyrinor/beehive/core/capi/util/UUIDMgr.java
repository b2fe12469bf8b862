// Stand-in for the host platform's UUID manager: creates random UUID strings.
package com.cyrinor.beehive.core.capi.util;

import java.util.UUID;

public final class UUIDMgr implements UUIDGenerator
{
    private static final UUIDMgr INSTANCE = new UUIDMgr();

    private UUIDMgr()
    {
    }

    public static UUIDMgr getInstance()
    {
        return INSTANCE;
    }

    @Override
    public String createUUIDString()
    {
        return UUID.randomUUID().toString();
    }
}
