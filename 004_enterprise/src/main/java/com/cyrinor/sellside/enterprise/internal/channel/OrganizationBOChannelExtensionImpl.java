package com.cyrinor.sellside.enterprise.internal.channel;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBORepository;
import com.cyrinor.sellside.enterprise.capi.channel.OrganizationBOChannelExtension;

/**
 * The class OrganizationBOChannelExtension returns the ChannelBORepository for the current organization.
 */
public class OrganizationBOChannelExtensionImpl extends AbstractBusinessObjectExtension<OrganizationBO>
                implements OrganizationBOChannelExtension
{
	/**
	 * public constructor
	 *
	 * @param extensionID
	 * @param extendedObject
	 */
	public OrganizationBOChannelExtensionImpl( String extensionID, OrganizationBO extendedObject )
	{
		super(extensionID, extendedObject);
	}

	/**
	 * This method returns the channel repository of the extended organization
	 *
	 * @return the channel repository
	 */
	@Override
    public ChannelBORepository getChannelBORepository(  )
    {
		ChannelBORepository salesRepository = getExtendedObject().getOwnedRepository().
			getExtension(ChannelBORepository.class);

		if (salesRepository == null)
        {
			throw new MissingExtensionException("Repository " + ChannelBORepository.class.getName()
                            + " not found");
        }
		return salesRepository;
    }
}
