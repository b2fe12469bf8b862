package com.cyrinor.sellside.enterprise.capi.application.level;

import com.cyrinor.component.organization.capi.Organization;

/**
 * Represents the current level of an application: organization
 *    
 */
public class OrganizationApplicationLevel implements ApplicationLevel<Organization>
{
    private Organization organization;

    /**
     * @param organization the application organization 
     */
    public OrganizationApplicationLevel(Organization organization)
    {
        this.organization = organization;
    }
    
    /**
     * @see com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevel#getDataObject()
     */
    @Override
    public Organization getDataObject()
    {
        return organization;
    }
}
