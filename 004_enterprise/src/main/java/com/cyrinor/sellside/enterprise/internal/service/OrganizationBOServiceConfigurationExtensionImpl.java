/*
 * Gives an organization business object access to the service configuration repository attached to
 * the repository it owns. It mirrors the channel variant but reads from the organization.
 */
package com.cyrinor.sellside.enterprise.internal.service;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.enterprise.capi.service.OrganizationBOServiceConfigurationExtension;

public class OrganizationBOServiceConfigurationExtensionImpl 
	extends AbstractBusinessObjectExtension<OrganizationBO>
	implements OrganizationBOServiceConfigurationExtension
{
	/**
	 * Creates a new extension
	 * @param extensionID the extension id
	 * @param organizationBO the extended object
	 */
	public OrganizationBOServiceConfigurationExtensionImpl(String extensionID,
			OrganizationBO organizationBO)
	{
		super(extensionID, organizationBO);
	}


	/**
	 * @see com.cyrinor.sellside.enterprise.capi.service.OrganizationBOServiceConfigurationExtension#getServiceConfigurationBORepository()
	 */
	@Override
	public ServiceConfigurationBORepository getServiceConfigurationBORepository() 
	{
		// Only the organization's own repository is consulted; no other repository is searched.
		RepositoryBO repository = ((OrganizationBO)this.getExtendedObject()).getOwnedRepository();
		
		// The service repository is an extension of the owned repository, resolved by its class.
		ServiceConfigurationBORepository serviceConfigurationBORepository = 
			repository.getExtension(ServiceConfigurationBORepository.class);
		
		// When the extension is absent this throws MissingExtensionException, so callers never
		// receive null.
		if (serviceConfigurationBORepository == null)
		{
			throw new MissingExtensionException("Repository "
				        + ServiceConfigurationBORepository.class.getName() + " not found"); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return serviceConfigurationBORepository;
	}

}
