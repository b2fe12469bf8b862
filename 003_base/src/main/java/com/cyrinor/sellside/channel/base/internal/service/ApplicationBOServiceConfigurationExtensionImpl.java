package com.cyrinor.sellside.channel.base.internal.service;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.channel.base.capi.service.ApplicationBOServiceConfigurationExtension;

/**
 * Application BO extension looking up the service configuration repository of the application.
 */
public class ApplicationBOServiceConfigurationExtensionImpl extends
													AbstractBusinessObjectExtension<ApplicationBO> implements
																									ApplicationBOServiceConfigurationExtension
{

	/**
	 * @param extensionID
	 *            the ID of the extension
	 * @param applicationBO
	 *            the extended application BO
	 */
	public ApplicationBOServiceConfigurationExtensionImpl(String extensionID, ApplicationBO applicationBO)
	{
		super(extensionID, applicationBO);
	}

	/**
	 * @return the service configuration BO repository of the extended application
	 * @throws MissingExtensionException
	 *             if the application has no such repository
	 */
	@Override
	public ServiceConfigurationBORepository getServiceConfigurationBORepository()
	{
		ServiceConfigurationBORepository serviceConfigurationBORepository = (ServiceConfigurationBORepository)getExtendedObject()
																						.getRepository(ServiceConfigurationBORepository.class.getSimpleName());

		if (serviceConfigurationBORepository == null)
		{
			throw new MissingExtensionException("Repository " + ServiceConfigurationBORepository.class.getName()
							+ " not found");
		}

		return serviceConfigurationBORepository;
	}

}
