// Stand-in for the host platform's provider of content sharing helpers (current application, an application, a domain).
package com.cyrinor.component.pmc.capi.sharing;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;

public interface ContentSharingHelperProvider
{
    /**
     * @return the helper of the current application's content repository
     */
    ContentSharingHelper get();

    ContentSharingHelper get(Application application);

    ContentSharingHelper get(Domain contentRepositoryDomain);
}
