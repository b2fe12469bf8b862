// Stand-in for the host platform's configuration: string values by key, and sub-configurations by key prefix.
package com.cyrinor.beehive.configuration.capi.common;

import java.util.Collection;

public interface Configuration
{
    String getString(String key);

    String getString(String key, String defaultValue);

    Boolean getBoolean(String key);

    Integer getInteger(String key, int defaultValue);

    Collection<String> getKeys();

    /**
     * @return the configuration of the keys that start with the prefix, without the prefix
     */
    Configuration subConfig(String prefix);
}
