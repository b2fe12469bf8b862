// Stand-in for the host platform's pagelet entry point manager: looks up entry points by UUID or id.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.beehive.core.capi.domain.Domain;

public interface PageletEntryPointMgr
{
    PageletEntryPoint getPageletEntryPoint(String uuid);

    PageletEntryPoint getPageletEntryPointByID(Domain domain, String id);

    PageletEntryPoint getPageletEntryPointByID(Domain domain, String id, String resourceSetId);

    /**
     * @param dynamic whether the entry point is a dynamic (non system managed) one
     */
    PageletEntryPoint getPageletEntryPointByID(Domain domain, String id, boolean dynamic);
}
