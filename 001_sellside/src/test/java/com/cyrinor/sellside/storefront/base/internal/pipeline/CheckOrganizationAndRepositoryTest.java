/*
 * Drives the CheckOrganizationAndRepository pipeline node with a mocked request, session and
 * application, and checks which exit it returns. In the good case the site name leads through the
 * domain manager to the anonymous organization domain, then to its organization, then to that
 * organization's owning domain and finally to the repository of that domain. The test expects
 * these under the output keys, in two request namespaces, and a view type in the session. The
 * error cases use a site with another name and an organization whose state is 0.
 */
package com.cyrinor.sellside.storefront.base.internal.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.organization.capi.Organization;
import com.cyrinor.sellside.storefront.base.StorefrontHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CheckOrganizationAndRepositoryTest
{
    /**
     * IdentityHashMap matches keys by reference, so a lookup finds the values only for the exact
     * exit instance the node returned.
     */
    private final Map<Object, Map<String, Object>> outputs = new IdentityHashMap<>();

    private final Request request = mock(Request.class);

    private final Session session = mock(Session.class);

    private final ApplicationBO application = mock(ApplicationBO.class);

    private final Organization organization = mock(Organization.class);

    private final Repository repository = mock(Repository.class);

    private StorefrontHost host;

    private CheckOrganizationAndRepository node;

    @BeforeEach
    void startRequest() throws Exception
    {
        // A new host for each test. Its manager fields take when() stubs, so they are mocks, and
        // all stubbing finishes before StorefrontHost.node is asked for the node.
        host = new StorefrontHost();
        when(request.getSession()).thenReturn(session);
        Domain site = domain("inSPIRED-inTRONICS-Site", "site-uuid");
        when(application.getSite()).thenReturn(site);
        Domain organizationDomain = domain("inSPIRED-inTRONICS-Anonymous", "org-uuid");
        when(organizationDomain.getSite()).thenReturn(site);
        Domain owningDomain = domain("inSPIRED", "owner-uuid");
        // The only organization domain stubbed is the one named inSPIRED-inTRONICS-Anonymous,
        // while the site is named inSPIRED-inTRONICS-Site. Any other name the node asks for gets
        // Mockito's default null.
        when(host.domainMgr.getUnitByName("inSPIRED-inTRONICS-Anonymous")).thenReturn(organizationDomain);
        when(host.organizationStructureMgr.getOrganizationByOrganizationDomain(organizationDomain)).thenReturn(organization);
        when(organization.getOrganizationDomain()).thenReturn(organizationDomain);
        when(organization.getOwningDomain()).thenReturn(owningDomain);
        // State 1 is what the good case runs with; the second test switches it to 0 to reach
        // OrganizationIsOffline.
        when(organization.getState()).thenReturn(1);
        // The repository is keyed by the owning domain, not the organization domain, so the node
        // only finds it by following getOwningDomain.
        when(host.catalogMgr.getRepositoryByRepositoryDomain(owningDomain)).thenReturn(repository);
        node = StorefrontHost.node(CheckOrganizationAndRepository.class, outputs);
    }

    @AfterEach
    void stopHost()
    {
        // Runs after every test, pass or fail, pairing with the host built in setup.
        StorefrontHost.stop();
    }

    private static Domain domain(String name, String uuid)
    {
        Domain domain = mock(Domain.class);
        when(domain.getDomainName()).thenReturn(name);
        when(domain.getUUID()).thenReturn(uuid);
        return domain;
    }

    private Object execute(String viewType)
    {
        return node.execute(new CheckOrganizationAndRepository.Input()
        {
            public Request getCurrentRequest()
            {
                return request;
            }

            public ApplicationBO getApplicationBO()
            {
                return application;
            }

            public String getViewType()
            {
                return viewType;
            }
        });
    }

    @Test
    void siteGivesItsAnonymousOrganizationAndItsProductRepository()
    {
        Object exit = execute(null);

        assertEquals("output", exit.toString());
        Map<String, Object> output = outputs.get(exit);
        assertSame(organization, output.get("Organization"));
        assertSame(repository, output.get("Repository"));
        assertSame(repository, output.get("CurrentProductRepository"));
        List<Object> repositories = new ArrayList<>();
        ((Iterator<?>)output.get("Repositories")).forEachRemaining(repositories::add);
        assertEquals(Arrays.asList(repository), repositories);
        verify(request).putValueToNamespace("Application", "CurrentOrganization", organization);
        verify(request).putValueToNamespace("ApplicationRepository", "Repository", repository);
        // No view type is passed and the unstubbed getObject returns null, so the node stores 1.
        verify(session).putObject("T_ViewType", "1");

        // Once the session holds 1, a passed view type of 2 replaces it.
        when(session.getObject("T_ViewType")).thenReturn("1");
        execute("2");
        verify(session).putObject("T_ViewType", "2");
    }

    @Test
    void siteOfAnotherNamingOrAnOfflineOrganizationEndsInTheError()
    {
        // A site named inSPIRED-Channel ends in the error exit with no values at all, unlike the
        // offline case below, which sets Error_ApplicationContext.
        Domain channel = domain("inSPIRED-Channel", "channel-uuid");
        when(application.getSite()).thenReturn(channel);
        Object exit = execute(null);
        assertEquals("error", exit.toString());
        assertTrue(outputs.get(exit).isEmpty());

        Domain site = domain("inSPIRED-inTRONICS-Site", "site-uuid");
        when(application.getSite()).thenReturn(site);
        when(organization.getState()).thenReturn(0);
        exit = execute(null);
        assertEquals("error", exit.toString());
        assertEquals("OrganizationIsOffline", outputs.get(exit).get("Error_ApplicationContext"));
        // Neither error path writes anything to the session.
        verify(session, never()).putObject(anyString(), any());
    }
}
