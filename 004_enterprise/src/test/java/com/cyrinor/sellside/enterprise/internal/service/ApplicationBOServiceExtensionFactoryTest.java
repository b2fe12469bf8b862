/*
 * Checks when the service extension factory applies to an application back office, and how its
 * extension decides whether service sharing is enabled. Each application is built from three
 * things: an owner domain, the type code of the repository behind its DefaultRepository related
 * domain, and whether its ServiceConfigurationBORepository reports child repositories. The owner
 * domain maps through OrganizationStructureMgr to an organization with type code 20. Each
 * application also offers an EnterpriseApplicationLevelTester as a named object.
 */
package com.cyrinor.sellside.enterprise.internal.service;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.internal.ApplicationBOImpl;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.component.service.capi.service.ServiceConfigurationBORepository;
import com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevelTester;
import com.cyrinor.sellside.enterprise.capi.service.ApplicationBOServiceExtension;
import com.cyrinor.sellside.enterprise.internal.application.level.EnterpriseApplicationLevelTester;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ApplicationBOServiceExtensionFactoryTest
{
    private final ApplicationBOServiceExtensionFactory factory = new ApplicationBOServiceExtensionFactory();

    /**
     * Shared by all applications in a test, and each call of application() adds one answer keyed
     * by a fresh repository domain.
     */
    private final MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);

    private final Domain enterpriseDomain = mock(Domain.class);

    @BeforeEach
    void startHost()
    {
        Organization enterprise = mock(Organization.class);
        when(enterprise.getTypeCode()).thenReturn(20);
        OrganizationStructureMgr organizations = mock(OrganizationStructureMgr.class);
        // Every application built here uses enterpriseDomain as its owner, so they all map to this
        // one organization.
        when(organizations.getOrganizationByOrganizationDomain(enterpriseDomain)).thenReturn(enterprise);
        NamingMgr.register(OrganizationStructureMgr.class, organizations);
        NamingMgr.register(MVCatalogMgr.class, catalogMgr);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Links the application, its DefaultRepository domain and the repository. The repository can
     * then be found from the application's related domain through catalogMgr, and its owning
     * domain equals the application's domain.
     */
    private ApplicationBOImpl application(Domain owner, int repositoryTypeCode, boolean childRepositories)
    {
        Domain repositoryDomain = mock(Domain.class);
        Repository repository = mock(Repository.class);
        when(repository.getTypeCode()).thenReturn(repositoryTypeCode);
        when(repository.getOwningDomain()).thenReturn(owner);
        when(catalogMgr.getRepositoryByRepositoryDomain(repositoryDomain)).thenReturn(repository);
        Application application = mock(Application.class);
        when(application.getDomain()).thenReturn(owner);
        when(application.getRelatedDomain("DefaultRepository")).thenReturn(repositoryDomain);
        ServiceConfigurationBORepository services = mock(ServiceConfigurationBORepository.class);
        when(services.hasChildrenRepositories()).thenReturn(childRepositories);
        // Only the calls answered below return values on this back office, and any other call
        // gives Mockito's defaults, such as null, false or 0.
        ApplicationBOImpl bo = mock(ApplicationBOImpl.class);
        when(bo.getExtensibleObject()).thenReturn(application);
        when(bo.getNamedObject(ApplicationLevelTester.COMPONENT_NAME)).thenReturn(new EnterpriseApplicationLevelTester());
        // The service repository is looked up by the string name ServiceConfigurationBORepository,
        // not by class.
        when(bo.getRepository("ServiceConfigurationBORepository")).thenReturn(services);
        return bo;
    }

    @Test
    void sharingIsEnabledWhereTheServiceRepositoryHasChildren()
    {
        ApplicationBOImpl organization = application(enterpriseDomain, 21, true);
        ApplicationBOImpl channel = application(enterpriseDomain, 52, false);

        assertTrue(factory.isApplicable(organization));
        assertTrue(factory.isApplicable(channel));
        ApplicationBOServiceExtension extension = (ApplicationBOServiceExtension)factory.createExtension(organization);
        assertEquals("ApplicationBOServiceExtension", extension.getExtensionID());
        // Sharing follows hasChildrenRepositories. It is true for the application on the
        // repository with type code 21 and false for the one with type code 52, even though the
        // factory applies to both.
        assertTrue(extension.isSharingEnabled());
        assertFalse(((ApplicationBOServiceExtension)factory.createExtension(channel)).isSharingEnabled());
    }
}
