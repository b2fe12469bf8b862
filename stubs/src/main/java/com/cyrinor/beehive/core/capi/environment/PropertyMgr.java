// Stand-in for the host platform's manager of the server properties: the system properties of this JVM.
package com.cyrinor.beehive.core.capi.environment;

public final class PropertyMgr
{
    private static final PropertyMgr INSTANCE = new PropertyMgr();

    private PropertyMgr()
    {
    }

    public static PropertyMgr getInstance()
    {
        return INSTANCE;
    }

    public String getProperty(String name, String defaultValue)
    {
        return System.getProperty(name, defaultValue);
    }
}
