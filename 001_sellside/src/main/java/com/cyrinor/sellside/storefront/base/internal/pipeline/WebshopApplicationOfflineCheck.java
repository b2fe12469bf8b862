/*
 * Decides whether a storefront request may reach an application, and whether an organization
 * belongs to that application's site and is usable there. The application check reads the site's
 * domain status from the injected domain manager. The organization check compares site UUIDs and
 * then the organization state.
 */
package com.cyrinor.sellside.storefront.base.internal.pipeline;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.sellside.storefront.base.capi.pipeline.ApplicationOfflineCheck;

import javax.inject.Inject;

/**
 * Checks whether a site is online
 */
public class WebshopApplicationOfflineCheck implements ApplicationOfflineCheck
{
    @Inject
    private DomainMgr domainMgr;

    @Override
    public boolean isApplicationAccessible(ApplicationBO application, Request request, String pipelineName, String startNodeName)
    {
        // check online state of site (1 = enabled)
        int siteStatus = domainMgr.getDomainStatus(application.getSite());
        boolean siteAvailable = siteStatus == 1;

        // check for editing context session only configuration (2 = editing)
        if (!siteAvailable)
        {
            // A site in status 2 still lets a request through if the session holds an
            // editing-context object, or if the request hits one of the two named preview or
            // back-office start nodes. Any other non-1 status stays unavailable, as does status 2
            // without one of these conditions.
            if ((request.getSession().getObject("T_StorefrontEditingContext") != null ||
                 ("ViewPreviewConfiguration".equals(pipelineName) && "UpdateSession".equals(startNodeName)) ||
                 ("Default".equals(pipelineName) && "DefaultBackOfficeView".equals(startNodeName)))
                && siteStatus == 2)
            {
                siteAvailable = true;
            }
        }

        return siteAvailable;
    }

    @Override
    public boolean isOrganizationAccessible(Organization organization, ApplicationBO application)
    {
        Domain expectedSiteDomain = organization.getOrganizationDomain().getSite();
        // Sites are matched by UUID, so an organization whose domain sits under another site is
        // refused even when its state would pass.
        if (!expectedSiteDomain.getUUID().equals(application.getSite().getUUID()))
        {
            return false;
        }

        // Only an organization in state 1 passes; every other state is refused.
        if (organization.getState() != 1)
        {
            return false;
        }

        return true;
    }
}
