package com.cyrinor.sellside.application.b2c.capi.user;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.user.capi.UserBORepository;

/**
 * In order to provide access to an UserBORepository we offer this extension.
 * 
 */
public interface ApplicationBOUserExtension extends BusinessObjectExtension<ApplicationBO>
{
    /**
     * The ID of this extension.
     */
    public static final String EXTENSION_ID = "User";

    /**
     * Returns the user BO repository for a given organization.
     * 
     * @param organization
     *            the organization for which the user BO repository should be gathered
     * @return the user BO repository
     */
    public UserBORepository getUserBORepository(Organization organization);
}
