// Stand-in for the host platform's configuration manager: the server configuration and the configurations of apps.
// The instance is set by the host (or a test).
package com.cyrinor.beehive.core.capi.configuration;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.configuration.capi.common.Configuration;

public abstract class ConfigurationMgr
{
    private static ConfigurationMgr instance;

    public static ConfigurationMgr getInstance()
    {
        return instance;
    }

    public static void setInstance(ConfigurationMgr configurationMgr)
    {
        instance = configurationMgr;
    }

    /**
     * @return the value of the key in the server configuration, or the default where there is none
     */
    public static String getString(String key, String defaultValue)
    {
        return instance == null ? defaultValue : instance.getConfiguration().getString(key, defaultValue);
    }

    /**
     * @return the server configuration
     */
    public abstract Configuration getConfiguration();

    public abstract Configuration getConfiguration(App app);
}
