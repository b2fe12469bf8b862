// Stand-in for the host platform's manager of localization repositories.
package com.cyrinor.beehive.core.capi.localization;

import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Collection;

public interface LocalizationRepositoryMgr
{
    /**
     * @return the domain the localization lookup of the given domain goes to
     */
    Domain getLookupLocalizationDomain(Domain domain);

    Collection<LocalizationRepository> getLocalizationRepositoriesByDomain(Domain domain);
}
