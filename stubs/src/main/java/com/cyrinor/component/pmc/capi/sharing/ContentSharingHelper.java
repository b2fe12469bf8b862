// Stand-in for the host platform's content sharing view of a domain: the domains whose content it sees, in order.
package com.cyrinor.component.pmc.capi.sharing;

import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Set;
import java.util.SortedSet;

public interface ContentSharingHelper
{
    boolean isSharingEnabled();

    /**
     * @return the domains of the sharing path, the content repository domain first
     */
    SortedSet<Domain> getDomainsAsSet();

    Set<String> getDomainUUIDsAsSet();
}
