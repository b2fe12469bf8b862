package com.cyrinor.sellside.enterprise.dbmigrate.preparer;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.organization.capi.channel.ApplicationMgr;
import com.cyrinor.component.organization.capi.channel.ChannelType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * DBInit helper finding all (channel) organizations of a parent organization.
 * 
 */
public class OrganizationStructurePrepareHelper
        {

        public interface OrganizationComparer
                {

                boolean accept(Organization organization);

                }

        /**
         * Organization manager to query the organization structure
         */
        private OrganizationStructureMgr organizationMgr;

        /**
         * Catalog manager to query the channel structure
         */
        private MVCatalogMgr repositoryMgr;

        /**
         * Channel application manager to determine channel types
         */
        private ApplicationMgr channelAppMgr;

        /**
         * Channel type codes
         */
        private Set<Integer> ctc = null;

        /**
         * Comparer for processing the organizations
         */
        private OrganizationComparer orgComparer;

        /**
         * Default constructor
         * 
         * @param organizationMgr The organization manager
         * @param repositoryMgr The repository manager
         * @param channelAppMgr The channel application manager
         * @param orgComparer Comparer for processing the organizations
         */
        public OrganizationStructurePrepareHelper(OrganizationStructureMgr organizationMgr, MVCatalogMgr repositoryMgr, ApplicationMgr channelAppMgr, OrganizationComparer orgComparer)
        {
            this.organizationMgr = organizationMgr;
            this.repositoryMgr = repositoryMgr;
            this.channelAppMgr = channelAppMgr;
            this.orgComparer = orgComparer;
        }

        /**
         * Returns all organization and channel organizations of the organization with the given name.
         * 
         * @param organizationName The organization name
         * @return All organization of the parent organization
         */
        public Set<Organization> getOrganizations(String organizationName)
            {
            final Set<Organization> organizations = new HashSet<Organization>();

            Organization organization = this.organizationMgr.getOrganizationByID(organizationName);
            if (organization != null)
                {
                addOrganization(organizations, organization);
                addOrganization(organizations, getOrganizations(organization));
                }
            else
                {
                Logger.error(this, "Couldn't find starting organization '{}'.", organizationName);
                }

            return organizations;
            }

        /**
         * Returns all child organizations for the given parent organization.
         * 
         * @param parentOrganization The parent organization
         * @return Child organizations of the given parent organization
         */
        private Set<Organization> getOrganizations(Organization parentOrganization)
            {
            final Set<Organization> organizations = new HashSet<Organization>();

            Iterator<Organization> orgIt = this.organizationMgr.getOrganizations(parentOrganization.getOrganizationDomain());
            while (orgIt.hasNext())
                {
                Organization organization = orgIt.next();

                addOrganization(organizations, organization);
                addOrganization(organizations, getChannelOrganizations(organization));
                }

            return organizations;
            }

        /**
         * Returns all channel organizations of the given organization.
         * 
         * @param organization The parent organization
         * @return Channels organizations of the given parent organization
         */
        private Set<Organization> getChannelOrganizations(Organization organization)
            {
            // only organizations with type code 20 or 30 own channels
            if (20 != organization.getTypeCode() && 30 != organization.getTypeCode())
                {
                return Collections.emptySet();
                }

            final List<Repository> channelRepositories = new ArrayList<Repository>();
            final Iterator<Repository> reps = this.repositoryMgr.getRepositories(organization.getOrganizationDomain(), 0);
            while (reps.hasNext())
                {
                final Repository repository = reps.next();
                if (!repository.isProxy() && this.getChannelTypeCodes().contains(Integer.valueOf(repository.getTypeCode())))
                    {
                    channelRepositories.add(repository);
                    }
                }

            final Set<Organization> organizations = new HashSet<Organization>();
            for (Repository channelRepository : channelRepositories)
                {
                addOrganization(organizations, getOrganizations(channelRepository));
                }

            return organizations;
            }

        /**
         * Returns all organization of the given channel.
         * 
         * @param channel The channel
         * @return All organization of the given channel.
         */
        private Set<Organization> getOrganizations(Repository channel)
            {
            Set<Organization> organizations = new HashSet<Organization>();

            Iterator<Organization> orgIt = this.organizationMgr.getOrganizations(channel.getDomain());
            while (orgIt.hasNext())
                {
                Organization childOrg = orgIt.next();

                addOrganization(organizations, childOrg);
                addOrganization(organizations, getOrganizations(childOrg));
                addOrganization(organizations, getChannelOrganizations(childOrg));
                }

            return organizations;
            }

        /**
         * Returns all possible type codes of channel types.
         * 
         * @return All possible channel type codes
         */
        private Set<Integer> getChannelTypeCodes()
            {
            if (ctc == null)
                {
                ctc = new HashSet<Integer>();

                final Iterator<ChannelType> it = this.channelAppMgr.createChannelTypeIterator();
                while (it.hasNext())
                    {
                    final ChannelType type = it.next();
                    ctc.add(type.getChannelTypeCode());
                    }
                }
            return ctc;
            }

        /**
         * If the given organization was accepted by the organization comparer it is added to the organizations.
         * 
         * @param organizations All accepted organizations so far
         * @param organization New given organizations, which is tested if it is accepted.
         */
        private void addOrganization(Set<Organization> organizations, Organization organization)
            {
            if (this.orgComparer.accept(organization))
                {
                organizations.add(organization);
                }
            }

        /**
         * If the given organizations are accepted by the organization comparer there are added to the organizations.
         * 
         * @param organizations All accepted organizations so far
         * @param newOrganizations New given organizations, which are tested if they are accepted.
         */
        private void addOrganization(Set<Organization> organizations, Collection<Organization> newOrganizations)
            {
            for (Organization organization : newOrganizations)
            addOrganization(organizations, organization);
            }
        }
