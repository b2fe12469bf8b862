// Stand-in for the host platform's preference of an application.
package com.cyrinor.beehive.core.capi.preference;

public interface ApplicationPreference
{
    String getStringValue();
}
