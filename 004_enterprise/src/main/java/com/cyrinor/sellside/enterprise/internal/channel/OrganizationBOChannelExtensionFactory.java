package com.cyrinor.sellside.enterprise.internal.channel;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.organization.capi.OrganizationBO;

/**
 * Factory class for the OrganizationBOChannelExtension.
 * <p>
 */
public class OrganizationBOChannelExtensionFactory extends AbstractBusinessObjectExtensionFactory<OrganizationBO>
{
    /**
     * OrganizationChannel extension class
     */
    private static final Class<?> EXTENSION_CLASS = OrganizationBOChannelExtensionImpl.class;

    /**
     * Channel Extension ID
     */
	private static final String EXTENSION_ID = "OrganizationChannel";

	/**
	 * Default constructor.
	 */
	public OrganizationBOChannelExtensionFactory()
	{
	}

	/**
	 * Create the extension
	 *
	 * @param object business object to be used.
	 */
	@Override
    public BusinessObjectExtension<OrganizationBO> createExtension(OrganizationBO object)
	{
		return new OrganizationBOChannelExtensionImpl(EXTENSION_ID, object);
	}

	public Class<OrganizationBO> getExtendedType()
	{
		return OrganizationBO.class;
	}
}
