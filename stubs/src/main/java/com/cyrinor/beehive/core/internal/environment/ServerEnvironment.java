// Stand-in for the host platform's server environment: its properties are the system properties of this JVM.
package com.cyrinor.beehive.core.internal.environment;

public final class ServerEnvironment
{
    private static final ServerEnvironment INSTANCE = new ServerEnvironment();

    private ServerEnvironment()
    {
    }

    public static ServerEnvironment getInstance()
    {
        return INSTANCE;
    }

    /**
     * @return the server groups this server serves, separated by commas (system property "cyrinor.serverGroups")
     */
    public String getServerGroups()
    {
        return System.getProperty("cyrinor.serverGroups", "");
    }

    /**
     * @return the property, or null
     */
    public String getProperty(String name)
    {
        return System.getProperty(name);
    }
}
