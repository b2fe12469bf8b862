/*
 * Tests the partner extension of channel business objects and which channel type codes the partner
 * and sales factories accept. Channels are built by ChannelBOFactoryImpl over mocked repositories
 * in partner-domain, with the host context. That context's RepositoryBORepository resolves the
 * domain ID to a repository object that carries the partner OrganizationBORepository. The
 * extension answers the partner list and the lookups by name and ID with what that organization
 * repository returns.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.organization.capi.OrganizationBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.enterprise.ExtensionHost;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBOPartnerExtension;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChannelBOPartnerExtensionFactoryTest
{
    private final ExtensionHost host = new ExtensionHost();

    private final OrganizationBORepository partners = mock(OrganizationBORepository.class);

    /**
     * Shared across tests; each test creates its own extensions or applicability checks from it.
     */
    private final ChannelBOPartnerExtensionFactory factory = new ChannelBOPartnerExtensionFactory();

    @BeforeEach
    void startHost()
    {
        // Managers are registered so that channel and extension code find them in NamingMgr; they
        // are cleared after each test.
        NamingMgr.register(MVCatalogMgr.class, mock(MVCatalogMgr.class));
        NamingMgr.register(ApplicationMgr.class, mock(ApplicationMgr.class));
        RepositoryBORepository repositories = mock(RepositoryBORepository.class);
        @SuppressWarnings("unchecked")
        BusinessObjectRepositoryFactory<RepositoryBORepository> repositoryFactory = mock(BusinessObjectRepositoryFactory.class);
        when(repositoryFactory.getRepositoryType()).thenReturn(RepositoryBORepository.class);
        // Stubbed for host.context only, so channels built with that context reach this repository
        // mock.
        when(repositoryFactory.createRepository(host.context)).thenReturn(repositories);
        host.addRepositoryFactory(repositoryFactory);
        RepositoryBO partnerRepository = mock(RepositoryBO.class);
        when(partnerRepository.getExtension(OrganizationBORepository.class)).thenReturn(partners);
        // The repository's domain ID is the key that links each channel to the partner
        // organization repository.
        when(repositories.getRepositoryBOByID("partner-domain")).thenReturn(partnerRepository);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Builds a real channel business object over a mocked repository; its type code decides which
     * extension factory accepts it.
     */
    private ChannelBO channel(int typeCode)
    {
        Repository repository = mock(Repository.class);
        when(repository.getUUID()).thenReturn("channel-" + typeCode);
        when(repository.getTypeCode()).thenReturn(typeCode);
        when(repository.getDomainID()).thenReturn("partner-domain");
        return new ChannelBOFactoryImpl().get(repository, null, host.context);
    }

    private static OrganizationBO organization(String name)
    {
        OrganizationBO organization = mock(OrganizationBO.class);
        when(organization.getName()).thenReturn(name);
        return organization;
    }

    @Test
    void partnerChannelKnowsThePartnersOfItsRepository()
    {
        OrganizationBO acme = organization("Acme");
        OrganizationBO globex = organization("Globex");
        List<OrganizationBO> all = Arrays.asList(acme, globex);
        when(partners.getOrganizationBOs()).thenReturn(all);
        when(partners.getOrganizationBOByName("Globex")).thenReturn(globex);
        when(partners.getOrganizationBOByID("acme-id")).thenReturn(acme);
        ChannelBO channel = channel(32);

        ChannelBOPartnerExtension extension = (ChannelBOPartnerExtension)factory.createExtension(channel);

        assertEquals("PartnerChannel", extension.getExtensionID());
        // The extension keeps the channel it extends.
        assertSame(channel, extension.getExtendedObject());
        assertEquals(all, extension.getPartnerOrganizationBOs());
        assertTrue(extension.isPartner(globex));
        // An organization that the repository mock does not know is not a partner.
        assertFalse(extension.isPartner(organization("Initech")));
        assertSame(globex, extension.getPartnerOrganizationBOByName("Globex"));
        assertSame(acme, extension.getPartnerOrganizationBOByID("acme-id"));
    }

    @Test
    void onlyPartnerChannelsGetTheExtension()
    {
        // Type code 32 is accepted by the partner factory and 52 by the sales factory, and each
        // rejects the other's code. A bare ChannelBO mock is not accepted as a partner channel.
        assertTrue(factory.isApplicable(channel(32)));
        assertFalse(factory.isApplicable(channel(52)));
        assertFalse(factory.isApplicable(mock(ChannelBO.class)));
        assertTrue(new ChannelBOSalesExtensionFactory().isApplicable(channel(52)));
        assertFalse(new ChannelBOSalesExtensionFactory().isApplicable(channel(32)));
    }
}
