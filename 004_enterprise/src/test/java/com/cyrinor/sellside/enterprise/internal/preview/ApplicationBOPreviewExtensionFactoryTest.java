/*
 * Tests the factory that gives an organization's back office application business object a preview
 * extension. The extension targets a storefront of the channel named by the application's
 * ContentSharingChannel preference. The static manager mocks are reset before each test,
 * registered in NamingMgr and injected into the factory. The helpers then stub them so that a
 * domain found by name, a repository found by its domain and an organization found by its domain
 * all resolve. The extension asks PreviewConfigurationUtils.INSTANCE for the user's preferred
 * preview application and maps its UUID to a business object through the back office's repository.
 */
package com.cyrinor.sellside.enterprise.internal.preview;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.reset;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreference;
import com.cyrinor.beehive.core.capi.preference.ApplicationPreferenceMgr;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.application.internal.ApplicationBOImpl;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationUtils;
import com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevelTester;
import com.cyrinor.sellside.enterprise.capi.preview.ApplicationBOPreviewExtension;
import com.cyrinor.sellside.enterprise.internal.application.level.EnterpriseApplicationLevelTester;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * The organization's back office previews the channel its content is shared to.
 */
class ApplicationBOPreviewExtensionFactoryTest
{
    /**
     * The manager mocks are static so the static helpers can stub them; setUpHost resets them so
     * stubs from one test do not carry into the next.
     */
    static final ApplicationPreferenceMgr preferences = mock(ApplicationPreferenceMgr.class);

    static final DomainMgr domainMgr = mock(DomainMgr.class);

    static final MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);

    static final OrganizationStructureMgr orgMgr = mock(OrganizationStructureMgr.class);

    private final ApplicationBOPreviewExtensionFactory factory = new ApplicationBOPreviewExtensionFactory();

    @BeforeEach
    void setUpHost()
    {
        reset(preferences, domainMgr, catalogMgr, orgMgr);
        NamingMgr.register(ApplicationPreferenceMgr.class, preferences);
        NamingMgr.register(DomainMgr.class, domainMgr);
        NamingMgr.register(MVCatalogMgr.class, catalogMgr);
        NamingMgr.register(OrganizationStructureMgr.class, orgMgr);
        // Injection runs after the registrations, so the factory gets these four mocks.
        NamingMgr.injectMembers(factory);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        // INSTANCE is static and set by storefrontFor, so it is cleared here along with NamingMgr.
        PreviewConfigurationUtils.INSTANCE = null;
    }

    /**
     * Gives each repository its own repository domain and lets catalogMgr map that domain back to
     * the repository, so a domain found by name can be turned into its repository.
     */
    static Repository repository(String id, int typeCode, Domain owner)
    {
        Repository repository = mock(Repository.class);
        Domain repositoryDomain = mock(Domain.class);
        when(repository.getId()).thenReturn(id);
        when(repository.getTypeCode()).thenReturn(typeCode);
        when(repository.getOwningDomain()).thenReturn(owner);
        when(repository.getRepositoryDomain()).thenReturn(repositoryDomain);
        when(catalogMgr.getRepositoryByRepositoryDomain(repositoryDomain)).thenReturn(repository);
        return repository;
    }

    /**
     * A back office application of an enterprise whose default repository is the given one.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static ApplicationBOImpl backoffice(Application application, Repository defaultRepository)
    {
        // With type code 21 the enterprise domain is the repository's owning domain; any other
        // code gives a fresh domain that owns nothing.
        Domain enterpriseDomain = defaultRepository.getTypeCode() == 21 ? defaultRepository.getOwningDomain() : mock(Domain.class);
        Organization enterprise = mock(Organization.class);
        when(enterprise.getTypeCode()).thenReturn(20);
        // The organization found through the application's domain has type code 20.
        when(orgMgr.getOrganizationByOrganizationDomain(enterpriseDomain)).thenReturn(enterprise);
        when(application.getDomain()).thenReturn(enterpriseDomain);
        Domain defaultDomain = defaultRepository.getRepositoryDomain();
        // The default repository is reached through the related domain named DefaultRepository and
        // then through catalogMgr.
        when(application.getRelatedDomain("DefaultRepository")).thenReturn(defaultDomain);
        ApplicationBOImpl bo = mock(ApplicationBOImpl.class);
        when(bo.getExtensibleObject()).thenReturn(application);
        // The real EnterpriseApplicationLevelTester is served under its component name, so the
        // level check runs against these mocks.
        when(bo.getNamedObject(ApplicationLevelTester.COMPONENT_NAME)).thenReturn(new EnterpriseApplicationLevelTester());
        PersistentObjectBOExtension persistent = mock(PersistentObjectBOExtension.class);
        when(persistent.getPersistentObject()).thenReturn(application);
        when(bo.getExtension(PersistentObjectBOExtension.class)).thenReturn(persistent);
        return bo;
    }

    static void preference(Application application, String name, String value)
    {
        ApplicationPreference preference = mock(ApplicationPreference.class);
        when(preference.getStringValue()).thenReturn(value);
        // Only this name and application are stubbed; any other preference lookup returns null
        // from the mock.
        when(preferences.getPreference(name, application)).thenReturn(preference);
    }

    /**
     * The host's preview configuration: the storefront the user prefers for the channel.
     */
    static ApplicationBO storefrontFor(User user, Repository channel, ApplicationBO backoffice)
    {
        Application storefront = mock(Application.class);
        when(storefront.getUUID()).thenReturn("storefront-uuid");
        // INSTANCE answers only for this user, the channel's repository domain and its id; for any
        // other user the mock returns null.
        PreviewConfigurationUtils.INSTANCE = mock(PreviewConfigurationUtils.class);
        when(PreviewConfigurationUtils.INSTANCE.getPreferredPreviewApplication(user, channel.getRepositoryDomain(), channel.getId()))
                        .thenReturn(storefront);
        ApplicationBO storefrontBO = mock(ApplicationBO.class);
        ApplicationBORepository applications = mock(ApplicationBORepository.class);
        when(applications.getApplicationBOByID("storefront-uuid")).thenReturn(storefrontBO);
        // The storefront application's UUID is resolved to a business object through the back
        // office's repository.
        when(backoffice.getRepository()).thenReturn(applications);
        return storefrontBO;
    }

    @Test
    void organizationBackofficePreviewsInTheContentSharingChannel()
    {
        Domain enterpriseDomain = mock(Domain.class);
        Application application = mock(Application.class);
        // The default repository has type code 21 and the channel repository type code 52, and
        // both are owned by the same enterprise domain.
        ApplicationBOImpl bo = backoffice(application, repository("master", 21, enterpriseDomain));
        Repository channel = repository("inSPIRED-Channel", 52, enterpriseDomain);
        Domain channelDomain = channel.getRepositoryDomain();
        // The preference value below must resolve to the channel's repository domain for the
        // factory to apply.
        when(domainMgr.getDomainByName("inSPIRED-Channel")).thenReturn(channelDomain);
        preference(application, "ContentSharingChannel", "inSPIRED-Channel");
        User user = mock(User.class);
        ApplicationBO storefront = storefrontFor(user, channel, bo);

        assertTrue(factory.isApplicable(bo));
        // The cast holds because createExtension must return an ApplicationBOPreviewExtension for
        // an applicable object.
        ApplicationBOPreviewExtension extension = (ApplicationBOPreviewExtension)factory.createExtension(bo);
        assertSame(storefront, extension.getPreviewTargetApplicationBO(user));
        assertNull(extension.getPreviewTargetApplicationBO(mock(User.class)), "no preview-ready storefront");
        // Once the channel name no longer resolves to a domain, the factory must decline the same
        // business object.
        when(domainMgr.getDomainByName("inSPIRED-Channel")).thenReturn(null);
        assertFalse(factory.isApplicable(bo));
    }

    @Test
    void withoutSharingChannelOrOnChannelLevelThereIsNoExtension()
    {
        Application application = mock(Application.class);
        ApplicationBOImpl organizationBO = backoffice(application, repository("master", 21, mock(Domain.class)));
        // The name gone resolves to no domain, since domainMgr is not stubbed for it, so the
        // factory must decline.
        preference(application, "ContentSharingChannel", "gone");
        assertFalse(factory.isApplicable(organizationBO));

        // The name now resolves to a domain that catalogMgr maps to no repository, and the default
        // repository has type code 52; the factory must still decline.
        when(domainMgr.getDomainByName("gone")).thenReturn(mock(Domain.class));
        assertFalse(factory.isApplicable(backoffice(application, repository("channel", 52, mock(Domain.class)))));
    }
}
