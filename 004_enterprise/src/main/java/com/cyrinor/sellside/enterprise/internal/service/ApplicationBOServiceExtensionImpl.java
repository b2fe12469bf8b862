/*
 * Tells whether service sharing applies to an application. It combines a flag fixed at
 * construction with whether the application's service configuration repository has child
 * repositories.
 */
package com.cyrinor.sellside.enterprise.internal.service;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.enterprise.capi.service.ApplicationBOServiceExtension;

public class ApplicationBOServiceExtensionImpl 
	 extends AbstractBusinessObjectExtension<ApplicationBO>
	implements ApplicationBOServiceExtension
{

	private boolean isEnabled;
	/**
	 * Creates a new extension
	 * @param extensionID the extension id
	 * @param extendedObject the extended object
	 * @param isEnableds whether sharing is enabled
	 */
	public ApplicationBOServiceExtensionImpl(String extensionID,
			ApplicationBO extendedObject, boolean isEnableds)
	{
		super(extensionID, extendedObject);
		isEnabled = isEnableds;
	}

	
	/**
	 * @see com.cyrinor.sellside.enterprise.capi.service.ApplicationBOServiceExtension#isSharingEnabled()
	 */
	@Override
	public boolean isSharingEnabled()
	{
		// The repository is looked up by its simple class name and cast, so it must be registered
		// under exactly the name ServiceConfigurationBORepository.
		ServiceConfigurationBORepository serviceBORepository = (ServiceConfigurationBORepository) getExtendedObject().
				getRepository(ServiceConfigurationBORepository.class.getSimpleName());

		// The repository check runs first, so the lookup happens even when the flag is false.
		return serviceBORepository.hasChildrenRepositories() 
				&& isEnabled;
	}

}
