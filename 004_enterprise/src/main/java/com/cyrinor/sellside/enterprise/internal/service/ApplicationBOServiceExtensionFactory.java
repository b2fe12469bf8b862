/*
 * Creates the service extension for application business objects whose level is an organization or
 * channel level. Every extension it builds carries the fixed ID below and has its enabled flag set
 * to true. Whether sharing is on then depends only on the application's service repository.
 */
package com.cyrinor.sellside.enterprise.internal.service;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.enterprise.capi.application.AbstractLevelApplicationBOExtensionFactory;
import com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevel;
import com.cyrinor.sellside.enterprise.capi.application.level.ChannelApplicationLevel;
import com.cyrinor.sellside.enterprise.capi.application.level.OrganizationApplicationLevel;

public class ApplicationBOServiceExtensionFactory 
	 extends AbstractLevelApplicationBOExtensionFactory<ApplicationBO, Object>
{
	private static final Class<?> EXTENSION_CLASS =
			ApplicationBOServiceExtensionImpl.class;

	/**
	 * Identifier passed to each created extension.
	 */
	private static final String EXTENSION_ID = "ApplicationBOServiceExtension";

	/**
	 * @see com.cyrinor.sellside.enterprise.capi.application.AbstractLevelApplicationBOExtensionFactory#createExtension(com.cyrinor.component.application.capi.ApplicationBO, java.lang.Object)
	 */
	@Override
	protected BusinessObjectExtension<ApplicationBO> createExtension(
			ApplicationBO applicationBO, Object dataObject) 
	{
		// The data object is ignored; the extension depends only on the application and the
		// constant flag.
		return new ApplicationBOServiceExtensionImpl(ApplicationBOServiceExtensionFactory.EXTENSION_ID, 
		                                                           applicationBO, true); 
	}


	public Class<ApplicationBO> getExtendedType()
	{
		return ApplicationBO.class;
	}

	/**
	 * @see com.cyrinor.sellside.enterprise.capi.application.AbstractLevelApplicationBOExtensionFactory#isSupportedLevel(com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevel)
	 */
	@Override
	protected boolean isSupportedLevel(ApplicationLevel<?> level)
	{
		// Any other level type, and a null level, fails instanceof and is reported as unsupported.
		return level instanceof OrganizationApplicationLevel || level instanceof ChannelApplicationLevel;
	}
	
}
