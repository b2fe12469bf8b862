/*
 * Creates the service configuration extension for organization business objects; each call builds
 * a new extension with the fixed ID below, bound to the given organization.
 */
package com.cyrinor.sellside.enterprise.internal.service;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.organization.capi.OrganizationBO;

public class OrganizationBOServiceConfigurationExtensionFactory
	 extends AbstractBusinessObjectExtensionFactory<OrganizationBO>
{
	private static final Class<?> EXTENSION_CLASS =
			OrganizationBOServiceConfigurationExtensionImpl.class;

	private static final String EXTENSION_ID = "OrganizationBOServiceConfigurationExtension";

	/**
	 * Creates a new extension
	 */
	@Override
	public BusinessObjectExtension<OrganizationBO> createExtension(OrganizationBO organizationBO)
	{
		return new OrganizationBOServiceConfigurationExtensionImpl(EXTENSION_ID, organizationBO);
	}

	/**
	 * Declares OrganizationBO as the extended type, which matches isApplicable.
	 */
	public Class<OrganizationBO> getExtendedType()
	{
		return OrganizationBO.class;
	}

	public boolean isApplicable(BusinessObject object)
	{
		// Only OrganizationBO instances qualify; null and other business object types return
		// false.
		if (object instanceof OrganizationBO)
		{
			return true;
		}
		return false;
	}
}
