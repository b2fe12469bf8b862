/*
 * Creates the service configuration extension for channel business objects, giving each one the
 * fixed ID below and the channel it extends.
 */
package com.cyrinor.sellside.enterprise.internal.service;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;

public class ChannelBOServiceConfigurationExtensionFactory
	 extends AbstractBusinessObjectExtensionFactory<ChannelBO>
{
	private static final Class<?> EXTENSION_CLASS =
			ChannelBOServiceConfigurationExtensionImpl.class;

	private static final String EXTENSION_ID = "ChannelBOServiceConfigurationExtension";

	/**
	 * Creates a new extension
	 */
	@Override
	public BusinessObjectExtension<ChannelBO> createExtension(ChannelBO channelBO)
	{
		// A new extension is created on every call; no instance is cached here.
		return new ChannelBOServiceConfigurationExtensionImpl(EXTENSION_ID, channelBO);
	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#getExtendedType()
	 */
	public Class<ChannelBO> getExtendedType()
	{
		// Declares ChannelBO as the type this factory extends, which matches the isApplicable
		// check.
		return ChannelBO.class;
	}

	/**
	 * @see com.cyrinor.beehive.businessobject.capi.BusinessObjectExtensionFactory#isApplicable(com.cyrinor.beehive.businessobject.capi.BusinessObject)
	 */
	@Override
	public boolean isApplicable(BusinessObject object)
	{
		// Only ChannelBO instances qualify; null and every other business object type return
		// false.
		if (object instanceof ChannelBO)
		{
			return true;
		}
		return false;
	}
}
