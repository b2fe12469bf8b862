package com.cyrinor.sellside.enterprise.capi.service;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;

/**
 * This Extension used for Service connector configurations
 * 
 *
 */

public interface ChannelBOServiceConfigurationExtension extends BusinessObjectExtension<ChannelBO> {
    /**
     * This ID used to get the extesnion
     */
    public static final String EXTENSION_ID = "ChannelBOServiceConfigurationExtension";

    
    
    /**
     * Method receives a ServiceConfigurationBORepository for a Channel.
     * 
     *
     * @return ServiceConfigurationBORepository - the ServiceConfigurationBORepository for a specific Channel
     */
    public ServiceConfigurationBORepository getServiceConfigurationBORepository();
}
