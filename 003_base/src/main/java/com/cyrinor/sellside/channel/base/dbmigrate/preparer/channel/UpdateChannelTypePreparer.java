/*
 * Migration step that, once the inherited channel type preparation succeeds, walks every
 * organization returned by the organization manager. For each repository in that organization's
 * domain with the prepared channel type code, it merges the channel type's cartridges into the
 * site of the repository's owning domain. The three managers are looked up by interface name
 * through the naming manager.
 */
package com.cyrinor.sellside.channel.base.dbmigrate.preparer.channel;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.organization.capi.channel.ApplicationMgr;
import com.cyrinor.component.organization.dbinit.preparer.ChannelTypePreparer;

import java.util.Iterator;

/**
 * Merges the cartridges of the channel type into the sites of all repositories of that channel type.
 */
public class UpdateChannelTypePreparer extends ChannelTypePreparer
{
	@Override
	public boolean migrate()
	{
		// If the inherited preparation fails, no managers are looked up, nothing is merged and
		// migrate reports false.
		if (!super.prepare())
		{
			return false;
		}

		MVCatalogMgr mgr = (MVCatalogMgr)NamingMgr.getInstance().lookupManager(MVCatalogMgr.class.getName());
		ApplicationMgr appMgr = (ApplicationMgr)NamingMgr.getInstance().lookupManager(ApplicationMgr.class.getName());
		OrganizationStructureMgr orgMgr =
			(OrganizationStructureMgr)NamingMgr.getInstance().lookupManager(OrganizationStructureMgr.class.getName());

		Iterator<Organization> orgs = orgMgr.getOrganizations(20);
		while (orgs.hasNext())
		{
			Organization org = orgs.next();
			Iterator<Repository> it = mgr.getRepositories(org.getOrganizationDomain(), channelType.getChannelTypeCode());

			while (it.hasNext())
			{
				Repository repository = it.next();
				appMgr.mergeCartridges(repository.getOwningDomain().getSite(), channelType.getCartridges());
			}
		}

		return true;
	}
}
