package com.cyrinor.sellside.storefront.base.capi.pipeline;

import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.Organization;

/**
 * Interface defines the responsibility for business logic who checks if specific objects (organization, application) are accessible for a
 * storefront or not.
 */
public interface ApplicationOfflineCheck
{

    /**
     * Check if a request is accessible for an application. The application was determined via the host (domain) of the
     * request.
     *
     * @param application
     *            the application to check
     * @param request
     *            the current request
     * @param localeID
     *            the current locale
     * @param pgID
     *            the current pgID
     * @return true if the request is legal, else false
     */
    public boolean isApplicationAccessible(ApplicationBO application, Request request, String localeID, String pgID);

    /**
     * Check if an organization is accessible in a specific application
     *
     * @param organization
     *            the organization to check
     * @param application
     *            the application to check
     * @return true if the request is accessible, else false
     */
    public boolean isOrganizationAccessible(Organization organization, ApplicationBO application);
}
