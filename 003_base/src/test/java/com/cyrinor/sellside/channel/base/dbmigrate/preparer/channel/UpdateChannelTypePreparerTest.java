/*
 * Tests a database migration preparer. Once the inherited channel type preparation succeeds, it
 * takes organizations from OrganizationStructureMgr.getOrganizations(20). For each organization
 * domain it asks MVCatalogMgr for repositories under the channel type's code, then merges the
 * channel type's cartridges into the site of each repository's owning domain through
 * ApplicationMgr. The managers are registered in NamingMgr by class name before each test and
 * cleared after it. The spied prepare() writes the channel type into the inherited private field
 * and returns a chosen result; when that result is false, migrate returns false and no manager is
 * used.
 */
package com.cyrinor.sellside.channel.base.dbmigrate.preparer.channel;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.spy;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.verifyNoInteractions;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.organization.capi.channel.ApplicationMgr;
import com.cyrinor.component.organization.capi.channel.ChannelType;
import com.cyrinor.component.organization.dbinit.preparer.ChannelTypePreparer;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class UpdateChannelTypePreparerTest
{
    /**
     * The three managers and the channel type are per-test mocks. Their stubs set in each test
     * define what the migration finds.
     */
    private final MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);

    private final ApplicationMgr applicationMgr = mock(ApplicationMgr.class);

    private final OrganizationStructureMgr organizationMgr = mock(OrganizationStructureMgr.class);

    private final ChannelType channelType = mock(ChannelType.class);

    @BeforeEach
    void registerManagers()
    {
        // Each manager is registered under its class name string, not under its class object.
        NamingMgr.register(MVCatalogMgr.class.getName(), catalogMgr);
        NamingMgr.register(ApplicationMgr.class.getName(), applicationMgr);
        NamingMgr.register(OrganizationStructureMgr.class.getName(), organizationMgr);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * The preparer with the host's channel type preparation (reading and registering the configured channel type)
     * played by the test.
     */
    private UpdateChannelTypePreparer preparer(boolean prepared) throws Exception
    {
        // The channelType field is declared on ChannelTypePreparer, so it is fetched from that
        // class, and setAccessible lets the test write it.
        Field configured = ChannelTypePreparer.class.getDeclaredField("channelType");
        configured.setAccessible(true);
        // A Mockito spy keeps migrate real while prepare is replaced by the answer below.
        UpdateChannelTypePreparer preparer = spy(new UpdateChannelTypePreparer());
        doAnswer(i -> {
            // i.getMock() is the spy itself, so the field is set on the same object that migrate
            // then reads.
            configured.set(i.getMock(), channelType);
            return prepared;
        }).when(preparer).prepare();
        return preparer;
    }

    private static Organization organization(Domain domain)
    {
        // Only the organization's domain is stubbed, since the migration looks up repositories by
        // that domain.
        Organization organization = mock(Organization.class);
        when(organization.getOrganizationDomain()).thenReturn(domain);
        return organization;
    }

    /**
     * Builds a repository whose owning domain returns the given site. That site is what
     * mergeCartridges is expected to receive.
     */
    private static Repository repository(Domain site)
    {
        Domain owningDomain = mock(Domain.class);
        when(owningDomain.getSite()).thenReturn(site);
        Repository repository = mock(Repository.class);
        when(repository.getOwningDomain()).thenReturn(owningDomain);
        return repository;
    }

    @Test
    void cartridgesOfTheChannelTypeAreMergedIntoTheSitesOfItsChannels() throws Exception
    {
        List<String> cartridges = Arrays.asList("app_sf_b2c", "sld_ch_b2c_base");
        // Code 52 is the value the repository stubs are keyed on, so channels are found only when
        // the preparer passes the channel type's own code.
        when(channelType.getChannelTypeCode()).thenReturn(52);
        when(channelType.getCartridges()).thenReturn(cartridges);
        Domain first = mock(Domain.class);
        Domain second = mock(Domain.class);
        Domain b2c = mock(Domain.class);
        Domain outlet = mock(Domain.class);
        List<Organization> organizations = Arrays.asList(organization(first), organization(second));
        // Stubbed with a single iterator, so it supports only one getOrganizations(20) call.
        when(organizationMgr.getOrganizations(20)).thenReturn(organizations.iterator());
        List<Repository> channels = Arrays.asList(repository(b2c), repository(outlet));
        when(catalogMgr.getRepositories(first, 52)).thenReturn(channels.iterator());
        // The second organization has no channels, so nothing is merged for it.
        when(catalogMgr.getRepositories(second, 52)).thenReturn(Collections.emptyIterator());

        assertTrue(preparer(true).migrate());

        // The first organization's two repositories lead to sites b2c and outlet, and each must
        // get the full cartridge list.
        verify(applicationMgr).mergeCartridges(b2c, cartridges);
        verify(applicationMgr).mergeCartridges(outlet, cartridges);
    }

    @Test
    void nothingIsMergedWhenTheChannelTypeIsNotPrepared() throws Exception
    {
        assertFalse(preparer(false).migrate());

        // When preparation returns false, the organizations are not even queried, and no
        // cartridges are merged.
        verifyNoInteractions(organizationMgr);
        verify(applicationMgr, never()).mergeCartridges(any(), any());
    }
}
