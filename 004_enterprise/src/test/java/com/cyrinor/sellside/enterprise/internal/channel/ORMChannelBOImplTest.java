/*
 * Tests the channel business object that ChannelBOFactoryImpl builds over a mocked Repository: its
 * display name depends on the repository type code, and its applications come from the application
 * manager. The host field registers three channel extension factories under their IDs. Setup
 * before each test registers managers in the static NamingMgr and adds a repository factory to the
 * host. Teardown clears NamingMgr, so registrations never carry over into the next test. Every
 * channel built by the helper has repository domain "shop-domain" and owning domain
 * "owner-domain", and both are resolved through the mocked RepositoryBORepository.
 */
package com.cyrinor.sellside.enterprise.internal.channel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationMgr;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.OrganizationBORepository;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.enterprise.ExtensionHost;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBO;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBOApplicationExtension;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBOPartnerExtension;
import com.cyrinor.sellside.enterprise.capi.channel.ChannelBOSalesExtension;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ORMChannelBOImplTest
{
    /**
     * Created once per test instance. The first test expects type code 52 to be named by the sales
     * extension and 32 by the partner extension.
     */
    private final ExtensionHost host = new ExtensionHost()
                    .register("SalesChannel", ChannelBOSalesExtension.class, new ChannelBOSalesExtensionFactory())
                    .register("PartnerChannel", ChannelBOPartnerExtension.class, new ChannelBOPartnerExtensionFactory())
                    .register("ChannelApplication", ChannelBOApplicationExtension.class,
                                    new ChannelBOApplicationExtensionFactory());

    private final ApplicationMgr applicationMgr = mock(ApplicationMgr.class);

    private final RepositoryBORepository repositories = mock(RepositoryBORepository.class);

    private final RepositoryBO channelRepository = mock(RepositoryBO.class);

    private final Domain channelDomain = domain("shop-domain");

    private final Domain owner = domain("owner-domain");

    @BeforeEach
    void startHost()
    {
        // These managers are registered globally so the code under test can find them.
        // applicationMgr is kept as a field so each test can stub getApplications per domain.
        NamingMgr.register(MVCatalogMgr.class, mock(MVCatalogMgr.class));
        NamingMgr.register(ApplicationMgr.class, applicationMgr);
        @SuppressWarnings("unchecked")
        BusinessObjectRepositoryFactory<RepositoryBORepository> factory = mock(BusinessObjectRepositoryFactory.class);
        when(factory.getRepositoryType()).thenReturn(RepositoryBORepository.class);
        // createRepository is stubbed only for host.context, which is the same context that
        // channel() passes to ChannelBOFactoryImpl.get. Repository lookups through that context
        // therefore return the repositories mock.
        when(factory.createRepository(host.context)).thenReturn(repositories);
        host.addRepositoryFactory(factory);
        // The repository domain ID "shop-domain" resolves to channelRepository, which
        // getOwnedRepositoryBO is expected to return. The owning domain gets a separate, unstubbed
        // repository.
        when(repositories.getRepositoryBOByID("shop-domain")).thenReturn(channelRepository);
        when(repositories.getRepositoryBOByID("owner-domain")).thenReturn(mock(RepositoryBO.class));
        when(channelRepository.getExtension(OrganizationBORepository.class)).thenReturn(mock(OrganizationBORepository.class));
    }

    @AfterEach
    void clearHost()
    {
        // NamingMgr holds static state, so without this call one test's mocks would reach the next
        // test.
        NamingMgr.clear();
    }

    /**
     * Both IDs are derived from the argument: "shop-domain" yields the UUID "shop-domain-uuid".
     */
    private static Domain domain(String id)
    {
        Domain domain = mock(Domain.class);
        when(domain.getDomainID()).thenReturn(id);
        when(domain.getUUID()).thenReturn(id + "-uuid");
        return domain;
    }

    /**
     * Builds a channel whose extensions are chosen by typeCode. The repository and owning domains
     * are fixed to the two domain fields, and the second factory argument is passed as null.
     */
    private ChannelBO channel(String name, int typeCode)
    {
        Repository repository = mock(Repository.class);
        when(repository.getUUID()).thenReturn(name + "-uuid");
        when(repository.getDisplayName()).thenReturn(name);
        when(repository.getTypeCode()).thenReturn(typeCode);
        when(repository.getDomainID()).thenReturn("shop-domain");
        when(repository.getRepositoryDomain()).thenReturn(channelDomain);
        when(repository.getOwningDomain()).thenReturn(owner);
        return new ChannelBOFactoryImpl().get(repository, null, host.context);
    }

    /**
     * The domain related under "ApplicationBORepository" is what the second test uses to tell the
     * back-office application apart from the others of the owning domain.
     */
    private static Application application(String uuid, Domain applicationRepository)
    {
        Application application = mock(Application.class);
        when(application.getUUID()).thenReturn(uuid);
        when(application.getRelatedDomain("ApplicationBORepository")).thenReturn(applicationRepository);
        return application;
    }

    private static ApplicationBO applicationBO(String displayName)
    {
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getDisplayName()).thenReturn(displayName);
        return application;
    }

    @Test
    void displayNameTellsTheChannelTypeGivenByTheApplicableExtension()
    {
        // Type code 22 matches neither registered type extension, so the name falls back to the
        // raw code: "Plain [Channel type 22]".
        assertEquals("Shop [Sales Channel]", channel("Shop", 52).getDisplayName());
        assertEquals("Partners [Partner Channel]", channel("Partners", 32).getDisplayName());
        assertEquals("Plain [Channel type 22]", channel("Plain", 22).getDisplayName());
        assertSame(channelRepository, channel("Shop", 52).getOwnedRepositoryBO());
    }

    @Test
    void applicationsComeFromTheChannelRepositorySortedByNameAndTheBackOfficeOneByItsRelation()
    {
        ApplicationBORepository applications = mock(ApplicationBORepository.class);
        when(channelRepository.getExtension(ApplicationBORepository.class)).thenReturn(applications);
        ApplicationBO storefront = applicationBO("storefront");
        ApplicationBO b2c = applicationBO("B2C");
        ApplicationBO unnamed = applicationBO(null);
        ApplicationBO backOffice = applicationBO("Back Office");
        when(applications.getApplicationBOByID("sf")).thenReturn(storefront);
        when(applications.getApplicationBOByID("b2c")).thenReturn(b2c);
        when(applications.getApplicationBOByID("none")).thenReturn(unnamed);
        when(applications.getApplicationBOByID("bo")).thenReturn(backOffice);
        // No ApplicationBO is stubbed for "gone", so that lookup returns null. The expected result
        // has three entries, so applications without a business object are left out.
        List<Application> ofChannel = Arrays.asList(application("sf", null), application("gone", null),
                        application("b2c", null), application("none", null));
        // The channel's applications are listed from its repository domain, while the back-office
        // application below is listed from the owning domain.
        when(applicationMgr.getApplications(channelDomain)).thenReturn(ofChannel);
        ChannelBO shop = channel("Shop", 52);
        // Of the owner's applications, only "bo" relates to the channel's domain ID "shop-domain",
        // so it is chosen as the back office.
        List<Application> ofOwner = Arrays.asList(application("other", domain("other-domain")),
                        application("bo", domain("shop-domain")));
        when(applicationMgr.getApplications(owner)).thenReturn(ofOwner);

        // The unnamed application sorts first, and "B2C" comes before "storefront".
        assertEquals(Arrays.asList(null, "B2C", "storefront"),
                        shop.getApplications().stream().map(ApplicationBO::getDisplayName).collect(Collectors.toList()));
        assertSame(backOffice, shop.getBackOfficeApplication());

        List<Application> noBackOffice = Arrays.asList(application("other", domain("other-domain")));
        // The same shop object is reused here, so the null result shows that the back-office
        // lookup is repeated on each call rather than kept from the first answer.
        when(applicationMgr.getApplications(owner)).thenReturn(noBackOffice);
        assertNull(shop.getBackOfficeApplication());
        when(channelRepository.getExtension(ApplicationBORepository.class)).thenReturn(null);
        // Without an ApplicationBORepository extension, the getter throws
        // MissingExtensionException instead of returning null.
        assertThrows(MissingExtensionException.class, () -> shop.getApplicationBORepository());
    }
}
