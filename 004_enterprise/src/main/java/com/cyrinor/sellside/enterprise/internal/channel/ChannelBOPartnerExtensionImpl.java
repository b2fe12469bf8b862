/*
 * Answers partner questions for a channel. At construction it takes the OrganizationBORepository
 * extension from the channel's owned root repository. Every lookup, by name, by ID, or as a full
 * collection, is served from that one repository. Each newer method delegates to a deprecated
 * counterpart or the reverse, so both names give identical results.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.organization.capi.OrganizationBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBOPartnerExtension;

import java.util.Collection;

/**
 * Base implementation for a {@link ChannelBOPartnerExtension}
 */
public class ChannelBOPartnerExtensionImpl extends AbstractBusinessObjectExtension<ChannelBO> implements ChannelBOPartnerExtension {

	/**
	 * Resolved once in the constructor and never replaced, so the extension keeps serving the
	 * repository the channel owned when it was built.
	 */
	private final OrganizationBORepository orgaRepository;

    /**
     * Constructor
     *
     * @param extensionID
     * @param extendedObject
     */
    public ChannelBOPartnerExtensionImpl(String extensionID, ChannelBO extendedObject) {
        super(extensionID, extendedObject);
        // The owned root repository must be available when the extension is constructed, because
        // it is read here and not later.
        RepositoryBO rootRepository = getExtendedObject().getOwnedRepositoryBO();
        this.orgaRepository = (OrganizationBORepository)rootRepository.getExtension(OrganizationBORepository.class);
    }

    /**
     * {@inheritDoc}
     */
    public boolean isPartner(OrganizationBO partner) {
        // Loads the whole collection on every call and relies on OrganizationBO equality through
        // contains.
        return getPartnerOrganizationBOs().contains(partner);
    }


    /* (non-Javadoc)
	 * @see com.cyrinor.sellside.enterprise.capi.channel.ChannelBOPartnerExtension#getPartnerOrganizationBOByName(java.lang.String)
	 */
    @Override
    public OrganizationBO getPartnerOrganizationBOByName(String name) {
    	// Delegates to the deprecated method, so both names share one lookup.
    	return getPartnerByName(name);
    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    public OrganizationBO getPartnerByName(String name) {
        return orgaRepository.getOrganizationBOByName(name);
    }

    /* (non-Javadoc)
	 * @see com.cyrinor.sellside.enterprise.capi.channel.ChannelBOPartnerExtension#getPartnerOrganizationBOByID(java.lang.String)
	 */
    @Override
    public OrganizationBO getPartnerOrganizationBOByID(String partnerID) {
    	// Same pattern as the name lookup: a thin pass-through to getPartnerByID.
    	return getPartnerByID(partnerID);
    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    public OrganizationBO getPartnerByID(String partnerID) {
        return orgaRepository.getOrganizationBOByID(partnerID);
    }

    /* (non-Javadoc)
	 * @see com.cyrinor.sellside.enterprise.capi.channel.ChannelBOPartnerExtension#getPartnerOrganizationBOs()
	 */
    @Override
    public Collection<OrganizationBO> getPartnerOrganizationBOs() {
    	// Every organization in the channel's repository counts as a partner; no further filter is
    	// applied.
    	return orgaRepository.getOrganizationBOs();
    }

    /**
     * {@inheritDoc}
     */
    @Deprecated
    public Collection<OrganizationBO> getPartners() {
        // Kept for older callers and returns the same collection as getPartnerOrganizationBOs.
        return getPartnerOrganizationBOs();
    }

}
