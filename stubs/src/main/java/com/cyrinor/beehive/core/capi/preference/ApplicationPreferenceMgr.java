// Stand-in for the host platform's manager of the preferences of applications.
package com.cyrinor.beehive.core.capi.preference;

import com.cyrinor.beehive.core.capi.domain.Application;

public interface ApplicationPreferenceMgr
{
    /**
     * @return the preference, or null where the application has none of that name
     */
    ApplicationPreference getPreference(String name, Application application);
}
