// Stand-in for the host platform's manager of the preferences of domains.
package com.cyrinor.beehive.core.capi.preference;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface DomainPreferenceMgr
{
    String getStringPreference(String name, Domain domain) throws PreferenceNotFoundException, ValueTypeViolationException;
}
