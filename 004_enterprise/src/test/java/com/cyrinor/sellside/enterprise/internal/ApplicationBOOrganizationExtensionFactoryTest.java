/*
 * Checks the factory that gives application business objects an "Organization" extension. The
 * extension resolves the organization of the application's domain through OrganizationStructureMgr
 * and wraps it together with the OrganizationBORepository. The ExtensionHost routes getExtension
 * calls on served mocks to the registered factory.
 */
package com.cyrinor.sellside.enterprise.internal;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.internal.ApplicationBOImpl;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationBO;
import com.cyrinor.component.organization.capi.OrganizationBORepository;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.organization.internal.ORMOrganizationBOImpl;
import com.cyrinor.sellside.enterprise.ApplicationBOOrganizationExtension;
import com.cyrinor.sellside.enterprise.ExtensionHost;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApplicationBOOrganizationExtensionFactoryTest
{
    /**
     * The factory is registered under the extension ID "Organization", and getExtensionID is
     * expected to report that ID.
     */
    private final ExtensionHost host = new ExtensionHost().register("Organization",
                    ApplicationBOOrganizationExtension.class, new ApplicationBOOrganizationExtensionFactory());

    private final OrganizationStructureMgr organizations = mock(OrganizationStructureMgr.class);

    private final OrganizationBORepository repository = mock(OrganizationBORepository.class);

    @BeforeEach
    void startHost()
    {
        NamingMgr.register(OrganizationStructureMgr.class, organizations);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Each call wires a separate domain, application, organization and business object. The
     * organization's ID equals the domain name and its domain ID is the name plus "-domain", for
     * example "Acme" and "Acme-domain". The repository is served both by name and by class plus
     * domain ID.
     */
    private ApplicationBOOrganizationExtension extension(String domainName, OrganizationBORepository organizationRepository)
    {
        Domain domain = mock(Domain.class);
        when(domain.getDomainName()).thenReturn(domainName);
        Application application = mock(Application.class);
        when(application.getDomain()).thenReturn(domain);
        Organization organization = mock(Organization.class);
        when(organization.getID()).thenReturn(domainName);
        when(organization.getDomainID()).thenReturn(domainName + "-domain");
        when(organizations.getOrganizationByOrganizationDomain(domain)).thenReturn(organization);
        // Serving the mock through the host makes its getExtension calls reach the registered
        // factory, while other methods can still be stubbed.
        ApplicationBOImpl bo = host.serve(mock(ApplicationBOImpl.class));
        when(bo.getPersistentObject()).thenReturn(application);
        when(bo.getRepository("OrganizationBORepository")).thenReturn(organizationRepository);
        when(bo.getRepository(OrganizationBORepository.class, domainName + "-domain")).thenReturn(organizationRepository);
        @SuppressWarnings("unchecked")
        PersistentObjectBOExtension<Application> persistent = mock(PersistentObjectBOExtension.class);
        when(persistent.getPersistentObject()).thenReturn(application);
        // The persistent-object extension is stubbed as well, since the extension can reach the
        // application through it.
        when(bo.getExtension(PersistentObjectBOExtension.class)).thenReturn(persistent);
        return bo.getExtension(ApplicationBOOrganizationExtension.class);
    }

    @Test
    void currentOrganizationIsTheOneOfTheApplicationsDomain()
    {
        ApplicationBOOrganizationExtension inspired = extension("inSPIRED", repository);
        ApplicationBOOrganizationExtension acme = extension("Acme", repository);

        assertEquals("Organization", inspired.getExtensionID());
        OrganizationBO current = inspired.getCurrentOrganizationBO();
        // The current organization BO wraps the persistent organization found for the
        // application's domain, which is why its ID matches the domain name.
        assertEquals("inSPIRED", ((ORMOrganizationBOImpl)current).getPersistentObject().getID());
        assertEquals("Acme", ((ORMOrganizationBOImpl)acme.getCurrentOrganizationBO()).getPersistentObject().getID());
        assertSame(repository, acme.getOrganizationBORepository());
        OrganizationBO anonymous = mock(OrganizationBO.class);
        // The anonymous organization is looked up by the organization's ID plus "-Anonymous", so
        // "Acme" gives "Acme-Anonymous".
        when(repository.getOrganizationBOByName("Acme-Anonymous")).thenReturn(anonymous);
        assertSame(anonymous, acme.getAnonymousOrganizationBO());
    }

    @Test
    void unknownOrganizationIsNullAndAMissingRepositoryFails()
    {
        ApplicationBOOrganizationExtension extension = extension("inSPIRED", repository);
        // When no organization belongs to the domain, the current organization is null rather than
        // an error.
        when(organizations.getOrganizationByOrganizationDomain(any())).thenReturn(null);
        assertNull(extension.getCurrentOrganizationBO());

        MissingExtensionException e = assertThrows(MissingExtensionException.class,
                        () -> extension("Acme", null).getCurrentOrganizationBO());
        assertEquals("Repository " + OrganizationBORepository.class.getName() + " not found", e.getMessage());
    }
}
