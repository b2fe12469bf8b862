/*
 * Finds a site's organization by a naming convention. A site domain whose name ends in "-Site"
 * maps to a domain with that suffix replaced by "-Anonymous", and the organization structure
 * manager then resolves the organization from that domain. Each step that fails returns null
 * rather than throwing.
 */
package com.cyrinor.sellside.storefront.base.internal.pipeline;

import com.google.common.base.Strings;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.sellside.storefront.base.capi.pipeline.OrganizationProvider;

import javax.inject.Inject;

public class WebshopOrganizationProvider implements OrganizationProvider
{
    @Inject
    private DomainMgr                     domainMgr;

    @Inject
    private OrganizationStructureMgr organizationStructureMgr;

    @Override
    public Organization get(Domain site)
    {
        if (site == null || Strings.isNullOrEmpty(site.getDomainName()))
        {
            return null;
        }

        String siteName = site.getDomainName();
        if (!siteName.endsWith("-Site"))
        {
            return null;
        }
        // The 5 is the length of "-Site", so for example "Shop-Site" (9 characters) is cut to
        // "Shop" and becomes "Shop-Anonymous".
        String organizationDomainName = siteName.substring(0, siteName.length() - 5).concat("-Anonymous");
        // If no unit has the derived name, the method returns null before asking for an
        // organization.
        Domain organizationDomain = domainMgr.getUnitByName(organizationDomainName);
        if (organizationDomain == null)
        {
            return null;
        }

        return organizationStructureMgr.getOrganizationByOrganizationDomain(organizationDomain);
    }
}
