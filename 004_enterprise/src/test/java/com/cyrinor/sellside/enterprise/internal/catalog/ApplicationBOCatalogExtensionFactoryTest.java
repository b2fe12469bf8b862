/*
 * Tests the catalog extension of an application business object, wired through ExtensionHost as
 * the runtime would wire it. The extension returns the application's own catalog repository. For
 * an organization, it returns the CatalogBORepository extension of the repository object whose ID
 * is the organization's domain ID, found through a RepositoryBORepository built by a registered
 * factory. A missing repository on either path is expected to raise MissingExtensionException.
 */
package com.cyrinor.sellside.enterprise.internal.catalog;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectRepositoryFactory;
import com.cyrinor.beehive.businessobject.capi.MissingExtensionException;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.catalog.capi.CatalogBORepository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.repository.capi.RepositoryBO;
import com.cyrinor.component.repository.capi.RepositoryBORepository;
import com.cyrinor.sellside.enterprise.ExtensionHost;
import com.cyrinor.sellside.enterprise.capi.catalog.ApplicationBOCatalogExtension;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApplicationBOCatalogExtensionFactoryTest
{
    /**
     * The factory is registered under the extension ID Catalog, and the application comes from
     * host.serve, so its getExtension call in setup is answered through this registration.
     */
    private final ExtensionHost host = new ExtensionHost().register("Catalog", ApplicationBOCatalogExtension.class,
                    new ApplicationBOCatalogExtensionFactory());

    private final RepositoryBORepository repositories = mock(RepositoryBORepository.class);

    private final ApplicationBO application = host.serve(mock(ApplicationBO.class));

    private ApplicationBOCatalogExtension extension;

    @BeforeEach
    void startHost()
    {
        @SuppressWarnings("unchecked")
        BusinessObjectRepositoryFactory<RepositoryBORepository> factory = mock(BusinessObjectRepositoryFactory.class);
        when(factory.getRepositoryType()).thenReturn(RepositoryBORepository.class);
        // createRepository is stubbed for host.context only, so the extension must request the
        // repository with that context to get the mock.
        when(factory.createRepository(host.context)).thenReturn(repositories);
        host.addRepositoryFactory(factory);
        extension = application.getExtension(ApplicationBOCatalogExtension.class);
    }

    /**
     * Maps a domain ID to a root repository object whose CatalogBORepository extension is the
     * returned mock.
     */
    private CatalogBORepository catalogsOf(String domainID)
    {
        CatalogBORepository catalogs = mock(CatalogBORepository.class);
        RepositoryBO root = mock(RepositoryBO.class);
        when(root.getExtension(CatalogBORepository.class)).thenReturn(catalogs);
        when(repositories.getRepositoryByID(domainID)).thenReturn(root);
        return catalogs;
    }

    private static Organization organization(String domainID)
    {
        Organization organization = mock(Organization.class);
        when(organization.getDomainID()).thenReturn(domainID);
        return organization;
    }

    @Test
    void catalogRepositoryIsTheApplicationsOrTheOrganizationsOne()
    {
        CatalogBORepository own = mock(CatalogBORepository.class);
        // The application's own repository is looked up by the name CatalogBORepository.
        when(application.getRepository("CatalogBORepository")).thenReturn(own);
        CatalogBORepository acme = catalogsOf("acme-domain");
        CatalogBORepository zenith = catalogsOf("zenith-domain");

        assertEquals("Catalog", extension.getExtensionID());
        assertSame(own, extension.getCatalogBORepository());
        assertSame(acme, extension.getCatalogBORepository(organization("acme-domain")));
        assertSame(zenith, extension.getCatalogBORepository(organization("zenith-domain")));
    }

    @Test
    void missingCatalogRepositoryFails()
    {
        // No own repository is stubbed, so the null from the mock must surface as
        // MissingExtensionException.
        assertThrows(MissingExtensionException.class, () -> extension.getCatalogBORepository());
        // A root that exists but has no catalog extension also fails, with a message naming the
        // class and the domain ID.
        when(repositories.getRepositoryByID("empty-domain")).thenReturn(mock(RepositoryBO.class));
        MissingExtensionException e = assertThrows(MissingExtensionException.class,
                        () -> extension.getCatalogBORepository(organization("empty-domain")));
        assertEquals("repository " + CatalogBORepository.class + " not found for domain: empty-domain", e.getMessage());
    }
}
