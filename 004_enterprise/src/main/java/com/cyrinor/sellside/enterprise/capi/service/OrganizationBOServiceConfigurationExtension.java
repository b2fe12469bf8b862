package com.cyrinor.sellside.enterprise.capi.service;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;

/**
 * This Extension used for Service connector configurations of an Organization
 */
public interface OrganizationBOServiceConfigurationExtension extends BusinessObjectExtension<OrganizationBO> {

    /**
     * This ID used to get the extesnion
     */
    public static final String EXTENSION_ID = "OrganizationBOServiceConfigurationExtension";
    
    /**
     * Method receives a ServiceConfigurationBORepository for a Organization.
     * 
     * 
     * @return ServiceConfigurationBORepository - the ServiceConfigurationBORepository for a specific Organization
     */
    public ServiceConfigurationBORepository getServiceConfigurationBORepository();

    
}
