package com.cyrinor.sellside.enterprise;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.organization.capi.OrganizationBORepository;

/**
 * Application BO Organization Extension interface providing an access to application organization related information.
 */
public interface ApplicationBOOrganizationExtension extends BusinessObjectExtension<ApplicationBO>
{
    /**
     * The extension ID.
     */
    String EXTENSION_ID = "Organization";

    /**
     * This attribute is providing an access to the current organization of the application.
     * 
     * @return the {@link OrganizationBO}
     */
    OrganizationBO getCurrentOrganizationBO();
    
    /**
     * This attribute is providing an access to the organizationBORepository of the application.
     * 
     * @return the {@link OrganizationBORepository}
     */
    OrganizationBORepository getOrganizationBORepository();
    
    /**
     * This attribute is providing an access to the anonymousOrganizationBO of the application.
     * 
     * @return the {@link OrganizationBO}
     */
    OrganizationBO getAnonymousOrganizationBO();
}
