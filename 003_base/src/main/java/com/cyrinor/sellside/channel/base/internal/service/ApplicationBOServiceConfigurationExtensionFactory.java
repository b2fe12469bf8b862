/*
 * Business object extension factory that attaches a service configuration extension to application
 * business objects, creating a new extension instance on each call and declaring ApplicationBO as
 * the extended type.
 */
package com.cyrinor.sellside.channel.base.internal.service;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * Factory creating the service configuration extension for application BOs.
 */
@Deprecated
public class ApplicationBOServiceConfigurationExtensionFactory extends AbstractBusinessObjectExtensionFactory<ApplicationBO>
{

	private static final Class<?> EXTENSION_CLASS = ApplicationBOServiceConfigurationExtensionImpl.class;
	private static final String EXTENSION_ID = "ApplicationBOServiceConfigurationExtension";

	@Override
	public BusinessObjectExtension<ApplicationBO> createExtension(ApplicationBO applicationBO)
	{
		// Every extension gets the same fixed ID together with the application BO it extends.
		return new ApplicationBOServiceConfigurationExtensionImpl(EXTENSION_ID, applicationBO);
	}

	/*
	 * @see
	 * com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#getExtendedType()
	 */
	@Override
	public Class<ApplicationBO> getExtendedType()
	{
		return ApplicationBO.class;
	}

	@Override
	public boolean isApplicable(BusinessObject object)
	{
		// Only ApplicationBO instances qualify, and null or any other business object yields
		// false.
		if (object instanceof ApplicationBO)
		{
			return true;
		}
		return false;
	}

}
