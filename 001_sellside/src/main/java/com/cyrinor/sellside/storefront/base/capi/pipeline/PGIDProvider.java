package com.cyrinor.sellside.storefront.base.capi.pipeline;

import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.organization.capi.Organization;

/**
 * Provides the PGID (more exactly. The PGID of the default application ViewContext) for an organization
 * 
 *  
 */
public interface PGIDProvider {

    /**
     * Returns the PGID for the given organization.
     * 
     * @param request
     *            the current request
     * @param organization
     *            the organization for which the PGID should be returned;
     * @return the determined pgid should never be <code>null</code>
     */
    String determinePGID(Request request, Organization organization);
}
