/*
 * Tests the verifier that decides whether an ORM object reached through a pipeline may be shown in
 * an application. The verifier's configuration lists the pipelines and start nodes it checks and
 * the request parameters that name object UUIDs, and the tests read this through
 * getCheckedPipelines and observe it through isVisible. setUpHost registers in NamingMgr a content
 * sharing helper with one shared domain. It also installs a current request whose servlet request
 * answers the parameter lookups. An object named by a checked parameter is visible only when its
 * domain is among the shared ones.
 */
package com.cyrinor.sellside.enterprise.internal.pagelet.security;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;
import static org.mockito.Mockito.withSettings;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.security.ormvisibility.PipelineIdentifier;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EnterpriseCMSORMObjectVisibilityVerifierTest
{
    /**
     * Every pipeline identifier in these tests uses this cartridge name.
     */
    private static final String CARTRIDGE = "sld_enterprise_app";

    private final Application application = mock(Application.class);

    private final ServletRequest servletRequest = mock(ServletRequest.class);

    private final Domain shared = mock(Domain.class);

    private final EnterpriseCMSORMObjectVisibilityVerifier verifier = new EnterpriseCMSORMObjectVisibilityVerifier();

    @BeforeEach
    void setUpHost()
    {
        ContentSharingHelper helper = mock(ContentSharingHelper.class);
        // Mocks have no natural order, so the TreeSet compares them by hash code.
        TreeSet<Domain> domains = new TreeSet<>((a, b) -> Integer.compare(a.hashCode(), b.hashCode()));
        domains.add(shared);
        when(helper.getDomainsAsSet()).thenReturn(domains);
        ContentSharingHelperProvider provider = mock(ContentSharingHelperProvider.class);
        when(provider.get(application)).thenReturn(helper);
        NamingMgr.register(ContentSharingHelperProvider.class, provider);
        Request request = mock(Request.class);
        when(request.getServletRequest()).thenReturn(servletRequest);
        // The current request is static, so clearHost sets it back to null along with clearing
        // NamingMgr.
        Request.setCurrent(request);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        Request.setCurrent(null);
    }

    private static ORMObject found(String uuid, Domain domain)
    {
        // The mock implements both PersistentObject and ORMObject, so an object given to the
        // verifier as an ORMObject also has a UUID and a domain.
        PersistentObject object = mock(PersistentObject.class, withSettings().extraInterfaces(ORMObject.class));
        when(object.getUUID()).thenReturn(uuid);
        when(object.getDomain()).thenReturn(domain);
        return (ORMObject)object;
    }

    @Test
    void configuredPipelinesAreReadWithOverride()
    {
        // One whole pipeline and two start nodes of ViewPage are expected; comparing HashSets
        // ignores the order the verifier returns them in.
        assertEquals(new HashSet<>(Arrays.asList(new PipelineIdentifier(CARTRIDGE, "ViewPagelet"),
                        new PipelineIdentifier(CARTRIDGE, "ViewPage", "Edit"), new PipelineIdentifier(CARTRIDGE, "ViewPage", "Copy"))),
                        new HashSet<>(verifier.getCheckedPipelines()));
        assertTrue(verifier.getCheckedORMTypes().contains(Pagelet.class));

        // For the Copy start node SourcePageUUID names p1, and p1's domain is not shared, so the
        // object must be hidden.
        when(servletRequest.getParameterValues("SourcePageUUID")).thenReturn(new String[] {"p1"});
        assertFalse(verifier.isVisible(found("p1", mock(Domain.class)), application, new PipelineIdentifier(CARTRIDGE, "ViewPage", "Copy")));
        // Ignored is the parameter the override replaces; naming p2 there must have no effect.
        when(servletRequest.getParameterValues("Ignored")).thenReturn(new String[] {"p2"});
        assertTrue(verifier.isVisible(found("p2", mock(Domain.class)), application, new PipelineIdentifier(CARTRIDGE, "ViewPage", "Copy")),
                        "the overridden parameter is not checked");
    }

    @Test
    void objectNamedByAPrimaryKeyParameterMustBeInTheSharedDomains()
    {
        PipelineIdentifier edit = new PipelineIdentifier(CARTRIDGE, "ViewPagelet", "Edit");
        // The parameter may hold several UUIDs; here the object's UUID is the second one.
        when(servletRequest.getParameterValues("ParentPageletUUID")).thenReturn(new String[] {"other", "p1"});

        // The object named by ParentPageletUUID lies in the shared domain and is visible.
        assertTrue(verifier.isVisible(found("p1", shared), application, edit));
        assertFalse(verifier.isVisible(found("p1", mock(Domain.class)), application, edit), "start node falls back to the pipeline");
        assertTrue(verifier.isVisible(found("p3", mock(Domain.class)), application, edit), "an object not named in the request is not checked");
        assertTrue(verifier.isVisible(found("p1", mock(Domain.class)), application, new PipelineIdentifier(CARTRIDGE, "Unknown")),
                        "a pipeline without configuration is not checked");
    }
}
