package com.cyrinor.sellside.storefront.base.capi.preference;

/**
 * Provides the preferences of the current application's domain.
 */
public interface PreferenceProvider
{
    /**
     * @param name the name of the preference
     * @return the preference's value as a boolean
     */
    boolean getBooleanPreference(String name);

    /**
     * @param name the name of the preference
     * @return the preference's value, or null if it is not set
     */
    String getStringPreference(String name);
}
