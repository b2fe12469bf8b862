/*
 * Gives a channel business object access to the service configuration repository held in the
 * repository the channel owns. It throws when that repository lacks the extension.
 */
package com.cyrinor.sellside.enterprise.internal.service;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.service.ChannelBOServiceConfigurationExtension;

public class ChannelBOServiceConfigurationExtensionImpl 
	extends AbstractBusinessObjectExtension<ChannelBO>
	implements ChannelBOServiceConfigurationExtension
{

	/**
	 * Creates a new extension
	 * @param extensionID the extension id
	 * @param channelBO the extended object
	 */
	public ChannelBOServiceConfigurationExtensionImpl(String extensionID,
			ChannelBO channelBO)
	{
		super(extensionID, channelBO);
	}

	/**
	 * @see com.cyrinor.sellside.enterprise.capi.service.ChannelBOServiceConfigurationExtension#getServiceConfigurationBORepository()
	 */
	@Override
	public ServiceConfigurationBORepository getServiceConfigurationBORepository() 
	{
		// Only the channel's owned repository is searched; there is no fallback to any other
		// repository.
		RepositoryBO repository = ((ChannelBO)this.getExtendedObject()).getOwnedRepository();
		
		// The service repository is obtained as an extension of the generic repository, looked up
		// by its class.
		ServiceConfigurationBORepository serviceConfigurationBORepository = 
			repository.getExtension(ServiceConfigurationBORepository.class);
		
		// A missing extension raises MissingExtensionException instead of returning null, so
		// callers get either a repository or an exception.
		if (serviceConfigurationBORepository == null)
		{
			throw new MissingExtensionException("Repository "
				        + ServiceConfigurationBORepository.class.getName() + " not found"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return serviceConfigurationBORepository;
	}

}
