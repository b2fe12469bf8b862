/*
 * Checks the factory that gives channel applications an "ApplicationSelector" extension. A channel
 * is an application whose DefaultRepository related domain resolves, through MVCatalogMgr, to a
 * repository of type code 52 owned by an organization of type code 20. The selector builds data
 * owner paths from the organization ID and the repository ID. It also sorts mixed lists of
 * applications by those paths.
 */
package com.cyrinor.sellside.enterprise.internal.application;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.internal.ApplicationBOImpl;
import com.cyrinor.component.mvc.capi.catalog.MVCatalogMgr;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.component.organization.capi.OrganizationStructureMgr;
import com.cyrinor.sellside.enterprise.ExtensionHost;
import com.cyrinor.sellside.enterprise.capi.application.ApplicationBOApplicationSelectorExtension;
import com.cyrinor.sellside.enterprise.capi.application.level.ApplicationLevelTester;
import com.cyrinor.sellside.enterprise.internal.application.level.EnterpriseApplicationLevelTester;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ChannelApplicationBOApplicationSelectorExtensionFactoryTest
{
    /**
     * Both the channel and the organization selector factories are registered under one ID, so
     * applications of either kind in one list can each carry a selector.
     */
    private final ExtensionHost host = new ExtensionHost()
                    .register("ApplicationSelector", ApplicationBOApplicationSelectorExtension.class,
                                    new ChannelApplicationBOApplicationSelectorExtensionFactory(),
                                    ChannelApplicationBOApplicationSelectorExtensionImpl.class)
                    .register("ApplicationSelector", ApplicationBOApplicationSelectorExtension.class,
                                    new OrganizationApplicationBOApplicationSelectorExtensionFactory(),
                                    OrganizationApplicationBOApplicationSelectorExtensionImpl.class);

    private final OrganizationStructureMgr organizations = mock(OrganizationStructureMgr.class);

    private final MVCatalogMgr catalogMgr = mock(MVCatalogMgr.class);

    private final ChannelApplicationBOApplicationSelectorExtensionFactory factory = new ChannelApplicationBOApplicationSelectorExtensionFactory();

    private final Domain acmeDomain = mock(Domain.class);

    private final Domain zenithDomain = mock(Domain.class);

    @BeforeEach
    void startHost()
    {
        NamingMgr.register(OrganizationStructureMgr.class, organizations);
        NamingMgr.register(MVCatalogMgr.class, catalogMgr);
        organization("acme", acmeDomain);
        organization("zenith", zenithDomain);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    /**
     * Both fixture organizations get type code 20, and their display name is their upper-cased ID.
     */
    private void organization(String id, Domain domain)
    {
        Organization organization = mock(Organization.class);
        when(organization.getID()).thenReturn(id);
        when(organization.getDisplayName()).thenReturn(id.toUpperCase());
        when(organization.getTypeCode()).thenReturn(20);
        when(organizations.getOrganizationByOrganizationDomain(domain)).thenReturn(organization);
    }

    /**
     * The repository gets id, uuid ("<id>-uuid"), display name ("<id> channel"), type code and
     * owner. It is reachable from the application only through the DefaultRepository relation and
     * the catalog manager.
     */
    private ApplicationBOImpl application(Domain owner, String repositoryID, int typeCode)
    {
        Domain repositoryDomain = mock(Domain.class);
        Repository repository = mock(Repository.class);
        when(repository.getId()).thenReturn(repositoryID);
        when(repository.getUUID()).thenReturn(repositoryID + "-uuid");
        when(repository.getDisplayName()).thenReturn(repositoryID + " channel");
        when(repository.getTypeCode()).thenReturn(typeCode);
        when(repository.getOwningDomain()).thenReturn(owner);
        when(repository.getRepositoryDomain()).thenReturn(repositoryDomain);
        when(catalogMgr.getRepositoryByRepositoryDomain(repositoryDomain)).thenReturn(repository);
        Application application = mock(Application.class);
        when(application.getDomain()).thenReturn(owner);
        when(application.getRelatedDomain("DefaultRepository")).thenReturn(repositoryDomain);
        ApplicationBOImpl bo = host.serve(mock(ApplicationBOImpl.class));
        when(bo.getExtensibleObject()).thenReturn(application);
        // The application level tester is supplied as a named object, and applicability depends on
        // it being present.
        when(bo.getNamedObject(ApplicationLevelTester.COMPONENT_NAME)).thenReturn(new EnterpriseApplicationLevelTester());
        return bo;
    }

    private static ApplicationBOApplicationSelectorExtension<?> selector(ApplicationBO application)
    {
        return application.getExtension(ApplicationBOApplicationSelectorExtension.class);
    }

    @Test
    void channelApplicationIsSelectedUnderItsOrganization()
    {
        ApplicationBOImpl shop = application(acmeDomain, "shop", 52);
        ApplicationBOImpl acme = application(acmeDomain, "acme-repository", 21);

        assertTrue(factory.isApplicable(shop));
        assertFalse(factory.isApplicable(acme));
        ApplicationBOApplicationSelectorExtension<?> selector = selector(shop);
        assertInstanceOf(ChannelApplicationBOApplicationSelectorExtensionImpl.class, selector);
        assertEquals("ApplicationSelector", selector.getExtensionID());
        assertEquals("channel", selector.getType());
        assertEquals("shop channel", selector.getDisplayName());
        // The path joins the organization ID and the repository ID with a dot: "acme" and "shop"
        // give "acme.shop".
        assertEquals("acme.shop", selector.getDataOwnerPathID());
        assertEquals(Arrays.asList("acme", "shop"), selector.getDataOwnerPathIDs());
        assertEquals("shop-uuid", selector.getChannelID());
        // A channel authorizes against its repository domain, not against the organization.
        assertSame(shop.getExtensibleObject().getRelatedDomain("DefaultRepository"), selector.getAuthorizationObject());
        // The acme organization application counts as a child of acme's shop, while zenith's
        // organization and another acme channel do not.
        assertTrue(selector.isChildApplication(acme));
        assertFalse(selector.isChildApplication(application(zenithDomain, "zenith-repository", 21)));
        assertFalse(selector.isChildApplication(application(acmeDomain, "outlet", 52)));
    }

    @Test
    void applicationsAreSortedByTheirDataOwnerPathThoseWithoutLast()
    {
        ApplicationBOImpl zenithShop = application(zenithDomain, "shop", 52);
        ApplicationBOImpl acmeShop = application(acmeDomain, "shop", 52);
        ApplicationBOImpl acme = application(acmeDomain, "acme-repository", 21);
        ApplicationBOImpl acmeOutlet = application(acmeDomain, "outlet", 52);
        // This served mock has no extensible object or tester, so it has no selector and no path.
        ApplicationBOImpl plain = host.serve(mock(ApplicationBOImpl.class));

        List<ApplicationBO> sorted = selector(acmeShop)
                        .getSortedApplications(Arrays.asList(zenithShop, plain, acmeShop, acme, acmeOutlet));

        // Paths compare as strings: "acme" before "acme.outlet" before "acme.shop" before
        // "zenith.shop", and the application without a path goes last.
        assertEquals(Arrays.asList(acme, acmeOutlet, acmeShop, zenithShop, plain), sorted);
    }

    @Test
    void applicationWithoutLevelTesterOrLevelGetsNoSelector()
    {
        // A business object without a level tester is rejected, and asking it for the extension
        // then yields null.
        ApplicationBOImpl noTester = host.serve(mock(ApplicationBOImpl.class));
        assertFalse(factory.isApplicable(noTester));
        assertNull(selector(noTester));
        // The owner domain has no organization registered, so the lookup returns null and the
        // application is not a channel.
        ApplicationBOImpl customer = application(mock(Domain.class), "shop", 52);
        assertFalse(factory.isApplicable(customer));
        // A plain ApplicationBO mock, not an ApplicationBOImpl, is rejected as well.
        assertFalse(factory.isApplicable(mock(ApplicationBO.class)));
    }
}
