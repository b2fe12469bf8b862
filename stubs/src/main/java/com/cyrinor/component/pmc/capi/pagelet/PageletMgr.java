// Stand-in for the host platform's pagelet manager: looks up pagelets by UUID or id.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface PageletMgr
{
    Pagelet getPagelet(String uuid);

    Pagelet getPageletByID(String id, Domain domain);
}
