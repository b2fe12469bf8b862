/*
 * Checks the factory that gives organization back-office applications an "ApplicationSelector"
 * extension. An application qualifies when its DefaultRepository resolves to a repository of type
 * code 21 and its domain belongs to an organization with type code 20 or 30, and it has a level
 * tester. The resulting selector roots the data owner path at the organization ID and authorizes
 * against the organization itself.
 */
package com.cyrinor.sellside.enterprise.internal.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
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
import com.cyrinor.sellside.enterprise.capi.application.ApplicationBOApplicationSelectorExtension;
import com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevelTester;
import com.cyrinor.sellside.enterprise.internal.application.level.EnterpriseApplicationLevelTester;

import java.util.Collections;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class OrganizationApplicationBOApplicationSelectorExtensionFactoryTest
{
    private final OrganizationStructureMgr organizations = mock(OrganizationStructureMgr.class);

    private final MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);

    /**
     * The factory is called directly, without an extension host, so createExtension has to be
     * invoked explicitly.
     */
    private final OrganizationApplicationBOApplicationSelectorExtensionFactory factory = new OrganizationApplicationBOApplicationSelectorExtensionFactory();

    @BeforeEach
    void startHost()
    {
        NamingMgr.register(OrganizationStructureMgr.class, organizations);
        NamingMgr.register(MVCatalogMgr.class, catalogMgr);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * The mocked organization is reachable only through its domain, and its display name is the
     * upper-cased ID.
     */
    private Organization organization(String id, int typeCode, Domain domain)
    {
        Organization organization = mock(Organization.class);
        when(organization.getID()).thenReturn(id);
        when(organization.getDisplayName()).thenReturn(id.toUpperCase());
        when(organization.getTypeCode()).thenReturn(typeCode);
        when(organizations.getOrganizationByOrganizationDomain(domain)).thenReturn(organization);
        return organization;
    }

    /**
     * Only type code and owner are stubbed on the repository, because organization selectors do
     * not use a repository id or uuid.
     */
    private ApplicationBOImpl application(Domain owner, int repositoryTypeCode)
    {
        Domain repositoryDomain = mock(Domain.class);
        Repository repository = mock(Repository.class);
        when(repository.getTypeCode()).thenReturn(repositoryTypeCode);
        when(repository.getOwningDomain()).thenReturn(owner);
        when(catalogMgr.getRepositoryByRepositoryDomain(repositoryDomain)).thenReturn(repository);
        Application application = mock(Application.class);
        when(application.getDomain()).thenReturn(owner);
        when(application.getRelatedDomain("DefaultRepository")).thenReturn(repositoryDomain);
        ApplicationBOImpl bo = mock(ApplicationBOImpl.class);
        when(bo.getExtensibleObject()).thenReturn(application);
        when(bo.getNamedObject(ApplicationLevelTester.COMPONENT_NAME)).thenReturn(new EnterpriseApplicationLevelTester());
        return bo;
    }

    @Test
    void organizationApplicationIsTheRootOfItsOwnPath()
    {
        Domain acmeDomain = mock(Domain.class);
        Organization acme = organization("acme", 20, acmeDomain);
        Domain partnerDomain = mock(Domain.class);
        // An organization of type code 30 qualifies as well as one of type code 20.
        organization("partner", 30, partnerDomain);
        ApplicationBOImpl backOffice = application(acmeDomain, 21);

        assertTrue(factory.isApplicable(backOffice));
        assertTrue(factory.isApplicable(application(partnerDomain, 21)));
        // A repository of type code 52 makes the application a channel, so this factory refuses
        // it.
        assertFalse(factory.isApplicable(application(acmeDomain, 52)));
        @SuppressWarnings("unchecked")
        ApplicationBOApplicationSelectorExtension<ApplicationBOImpl> selector = (ApplicationBOApplicationSelectorExtension<ApplicationBOImpl>)factory
                        .createExtension(backOffice);
        assertEquals("ApplicationSelector", selector.getExtensionID());
        assertSame(backOffice, selector.getExtendedObject());
        assertEquals("organization", selector.getType());
        assertEquals("ACME", selector.getDisplayName());
        // The path has a single element, the organization ID, and no dot.
        assertEquals("acme", selector.getDataOwnerPathID());
        assertEquals(Collections.singletonList("acme"), selector.getDataOwnerPathIDs());
        // Organization selectors have no channel ID.
        assertNull(selector.getChannelID());
        // The authorization object is the organization itself, whereas a channel selector returns
        // its repository domain.
        assertSame(acme, selector.getAuthorizationObject());
        // A second application of the same organization is not a child of the first.
        assertFalse(selector.isChildApplication(application(acmeDomain, 21)));
    }

    @Test
    void applicationOutsideEnterprisesWithoutRepositoryOrTesterIsNotExtended()
    {
        Domain customerDomain = mock(Domain.class);
        // Type code 50 is outside the accepted organization type codes, so the application is
        // refused.
        organization("customer", 50, customerDomain);
        Domain acmeDomain = mock(Domain.class);
        organization("acme", 20, acmeDomain);
        ApplicationBOImpl unknownRepository = application(acmeDomain, 21);
        // This related domain has no repository in the catalog manager, so the repository lookup
        // yields null.
        when(unknownRepository.getExtensibleObject().getRelatedDomain("DefaultRepository")).thenReturn(mock(Domain.class));
        ApplicationBOImpl noRepository = application(acmeDomain, 21);
        // With no DefaultRepository relation at all, there is no repository to check.
        when(noRepository.getExtensibleObject().getRelatedDomain("DefaultRepository")).thenReturn(null);

        assertFalse(factory.isApplicable(application(customerDomain, 21)));
        // An owner domain with no organization registered is refused.
        assertFalse(factory.isApplicable(application(mock(Domain.class), 21)));
        assertFalse(factory.isApplicable(unknownRepository));
        assertFalse(factory.isApplicable(noRepository));
        // A bare mock has neither an application nor a level tester and is refused.
        assertFalse(factory.isApplicable(mock(ApplicationBOImpl.class)));
    }
}
