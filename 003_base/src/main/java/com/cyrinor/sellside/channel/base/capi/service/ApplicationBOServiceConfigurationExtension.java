package com.cyrinor.sellside.channel.base.capi.service;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;

/**
 * Application BO extension giving access to the service configuration repository.
 */
public interface ApplicationBOServiceConfigurationExtension extends BusinessObjectExtension<ApplicationBO>
{

	public static final String EXTENSION_ID = "ApplicationBOServiceConfigurationExtension";

	/**
	 * @return the service configuration BO repository of the application
	 */
	public ServiceConfigurationBORepository getServiceConfigurationBORepository();
}
