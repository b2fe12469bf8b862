/*
 * Resolves the channel repository for an organization in two steps. It first takes the
 * organization's "OrganizationChannel" extension, then asks that extension for its
 * ChannelBORepository. Each step throws MissingExtensionException when it yields null, so callers
 * get either a repository or an exception.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.sellside.enterprise.capi.channel.ApplicationBOChannelExtension;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBORepository;
import com.cyrinor.sellside.enterprise.capi.channel.OrganizationBOChannelExtension;

/**
 * Base implementation for an {@link ApplicationBOChannelExtension}
 */
public class ApplicationBOChannelExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO> implements ApplicationBOChannelExtension {

    /** Constructor
     *
     * @param extensionID
     * @param extendedObject
     */
    public ApplicationBOChannelExtensionImpl(String extensionID, ApplicationBO extendedObject) {
        super(extensionID, extendedObject);
    }
    
    /**
     * {@inheritDoc}
     */
    public ChannelBORepository getChannelBORepository(OrganizationBO orga) {
		// The extension is looked up by the string ID "OrganizationChannel" and cast, so an object
		// registered under that ID with another type would fail here with ClassCastException.
		OrganizationBOChannelExtension organizationBOChannelExtension = (OrganizationBOChannelExtension) orga
				.getExtension("OrganizationChannel");
		// First failure point: the organization has no channel extension. The message names the
		// extension class and the organization.
		if (organizationBOChannelExtension == null) {
			throw new MissingExtensionException("Repository "
					+ OrganizationBOChannelExtension.class.getName()
					+ " not found from Organization " + orga.getName());
		}

		ChannelBORepository channelRepository = organizationBOChannelExtension
				.getChannelBORepository();
		// Second failure point: the extension exists but returns no repository. The message names
		// the repository class instead, which tells the two cases apart.
		if (channelRepository == null) {
			throw new MissingExtensionException("Repository "
					+ ChannelBORepository.class.getName()
					+ " not found from Organization " + orga.getName());
		}
		return channelRepository;
    }
}
