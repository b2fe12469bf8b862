/*
 * Tests how an application's channel extension finds an organization's channel repository. It asks
 * the organization's OrganizationChannel extension, which takes the ChannelBORepository extension
 * of the organization's owned repository. ExtensionHost supplies both extension factories, and the
 * mocked organization and repository forward their getExtension calls to it. Managers are
 * registered in NamingMgr before the extension is created and are cleared after each test.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.query.QueryMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.sellside.enterprise.ExtensionHost;
import com.cyrinor.sellside.enterprise.capi.channel.ApplicationBOChannelExtension;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBORepository;
import com.cyrinor.sellside.enterprise.capi.channel.OrganizationBOChannelExtension;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApplicationBOChannelExtensionFactoryTest
{
    /**
     * Only the two factories that the lookup chain needs are registered; the application extension
     * itself is created directly in setup.
     */
    private final ExtensionHost host = new ExtensionHost()
                    .register("OrganizationChannel", OrganizationBOChannelExtension.class,
                                    new OrganizationBOChannelExtensionFactory())
                    .register("ChannelBORepository", ChannelBORepository.class, new ChannelBORepositoryExtensionFactory());

    private ApplicationBOChannelExtension extension;

    @BeforeEach
    void startHost()
    {
        // These manager mocks are present only so that NamingMgr lookups find an instance; no test
        // stubs them.
        NamingMgr.register(DomainMgr.class, mock(DomainMgr.class));
        NamingMgr.register(MVCatalogMgr.class, mock(MVCatalogMgr.class));
        NamingMgr.register(QueryMgr.class, mock(QueryMgr.class));
        NamingMgr.register(LocaleMgr.class, mock(LocaleMgr.class));
        ApplicationBO application = mock(ApplicationBO.class);
        extension = (ApplicationBOChannelExtension)new ApplicationBOChannelExtensionFactory().createExtension(application);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private RepositoryBO repository(String id)
    {
        RepositoryBO repository = mock(RepositoryBO.class);
        when(repository.getID()).thenReturn(id);
        // thenAnswer defers to the host at call time, so the extension comes from the registered
        // ChannelBORepository factory for this repository.
        when(repository.getExtension(ChannelBORepository.class))
                        .thenAnswer(call -> host.getExtension(repository, ChannelBORepository.class));
        return repository;
    }

    private OrganizationBO organization(String name, RepositoryBO owned)
    {
        OrganizationBO organization = mock(OrganizationBO.class);
        when(organization.getName()).thenReturn(name);
        when(organization.getOwnedRepository()).thenReturn(owned);
        // Lookup is by string ID, so OrganizationChannel must match the name used in the host
        // registration.
        when(organization.getExtension("OrganizationChannel"))
                        .thenAnswer(call -> host.getExtension(organization, "OrganizationChannel"));
        return organization;
    }

    @Test
    void channelRepositoryOfAnOrganizationIsTheOneOfItsOwnedRepository()
    {
        RepositoryBO acmeRepository = repository("acme-repository");
        RepositoryBO globexRepository = repository("globex-repository");

        ChannelBORepository acme = extension.getChannelBORepository(organization("Acme", acmeRepository));
        ChannelBORepository globex = extension.getChannelBORepository(organization("Globex", globexRepository));

        assertEquals("Channel", extension.getExtensionID());
        assertInstanceOf(ORMChannelBORepositoryImpl.class, acme);
        // Each organization gets a repository implementation bound to its own owned repository, so
        // two organizations do not share one.
        assertSame(acmeRepository, ((ORMChannelBORepositoryImpl)acme).getExtendedObject());
        assertSame(globexRepository, ((ORMChannelBORepositoryImpl)globex).getExtendedObject());
        assertNotSame(acme, globex);
    }

    @Test
    void organizationWithoutChannelsIsAMissingExtension()
    {
        // This repository mock does not forward getExtension, so ChannelBORepository comes back
        // null and becomes MissingExtensionException naming that class.
        RepositoryBO plain = mock(RepositoryBO.class);
        MissingExtensionException e = assertThrows(MissingExtensionException.class,
                        () -> extension.getChannelBORepository(organization("Initech", plain)));
        assertEquals("Repository " + ChannelBORepository.class.getName() + " not found", e.getMessage());

        // An organization whose getExtension is unstubbed gives null for OrganizationChannel; the
        // message then names the organization extension and the organization.
        OrganizationBO foreign = mock(OrganizationBO.class);
        when(foreign.getName()).thenReturn("Foreign");
        e = assertThrows(MissingExtensionException.class, () -> extension.getChannelBORepository(foreign));
        assertEquals("Repository " + OrganizationBOChannelExtension.class.getName() + " not found from Organization Foreign",
                        e.getMessage());
    }
}
