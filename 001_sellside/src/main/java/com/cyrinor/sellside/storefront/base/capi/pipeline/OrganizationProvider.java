package com.cyrinor.sellside.storefront.base.capi.pipeline;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.organization.capi.Organization;

/**
 * Provides the organization for a domain
 * 
 *  
 */
public interface OrganizationProvider {
    /**
     * Returns the {@link Organization} for the specified {@link Domain}.
     * 
     * @param domain
     *            the domain to find an organization for
     * @return the organization for the domain or <b>null</b> if there is none
     */
    Organization get(Domain domain);
}
