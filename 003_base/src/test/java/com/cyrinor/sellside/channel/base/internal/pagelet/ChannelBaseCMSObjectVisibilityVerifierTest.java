/*
 * Checks the channel CMS visibility verifier. It lists which pipelines it guards, then, for a
 * guarded pipeline, it rejects an object named in the request parameters when the object's domain
 * is not among the channel's shared domains. The shared domains come from the ContentSharingHelper
 * that the registered provider returns for the channel. The request parameters come from the
 * servlet request of the current Request.
 */
package com.cyrinor.sellside.channel.base.internal.pagelet;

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
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelperProvider;

import java.util.Arrays;
import java.util.HashSet;
import java.util.SortedSet;
import java.util.TreeSet;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ChannelBaseCMSObjectVisibilityVerifierTest
{
    /**
     * Both the static NamingMgr registry and the current Request are reset, because the test sets
     * each of them globally.
     */
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        Request.setCurrent(null);
    }

    /**
     * The verifier takes an ORMObject but reads its UUID and domain, so the mock is a
     * PersistentObject that also implements ORMObject.
     */
    private static ORMObject found(String uuid, Domain domain)
    {
        PersistentObject object = mock(PersistentObject.class, withSettings().extraInterfaces(ORMObject.class));
        when(object.getUUID()).thenReturn(uuid);
        when(object.getDomain()).thenReturn(domain);
        return (ORMObject)object;
    }

    @Test
    void objectsNamedInConfiguredPipelinesMustBeInTheChannelsSharedDomains()
    {
        Application channel = mock(Application.class);
        Domain shared = mock(Domain.class);
        // A TreeSet needs either Comparable elements or a comparator. The comparator by hash code
        // lets Domain mocks be kept in the sorted set the helper returns.
        SortedSet<Domain> domains = new TreeSet<>((a, b) -> Integer.compare(a.hashCode(), b.hashCode()));
        domains.add(shared);
        ContentSharingHelper helper = mock(ContentSharingHelper.class);
        when(helper.getDomainsAsSet()).thenReturn(domains);
        ContentSharingHelperProvider provider = mock(ContentSharingHelperProvider.class);
        when(provider.get(channel)).thenReturn(helper);
        NamingMgr.register(ContentSharingHelperProvider.class, provider);
        ServletRequest servletRequest = mock(ServletRequest.class);
        // The objects named by the request are p1 in PageletUUID, and "other" and p2 in
        // SourcePageUUID.
        when(servletRequest.getParameterValues("PageletUUID")).thenReturn(new String[] {"p1"});
        when(servletRequest.getParameterValues("SourcePageUUID")).thenReturn(new String[] {"other", "p2"});
        Request request = mock(Request.class);
        when(request.getServletRequest()).thenReturn(servletRequest);
        Request.setCurrent(request);
        ChannelBaseCMSObjectVisibilityVerifier verifier = new ChannelBaseCMSObjectVisibilityVerifier();
        // Show is a start node that has no configuration of its own; only its pipeline is
        // configured.
        PipelineIdentifier pagelet = new PipelineIdentifier("sld_ch_base", "ViewChannelPagelet", "Show");
        PipelineIdentifier edit = new PipelineIdentifier("sld_ch_base", "ViewChannelPage", "Edit");

        // The checked pipelines are expected to be ViewChannelPagelet as a whole and the Edit
        // start node of ViewChannelPage.
        assertEquals(new HashSet<>(Arrays.asList(new PipelineIdentifier("sld_ch_base", "ViewChannelPagelet"), edit)),
                        new HashSet<>(verifier.getCheckedPipelines()));
        // p1 is named by the request and lives in the shared domain, so it is visible.
        assertTrue(verifier.isVisible(found("p1", shared), channel, pagelet));
        // The same p1 in a foreign domain is rejected under Show, because the check falls back to
        // the ViewChannelPagelet entry.
        assertFalse(verifier.isVisible(found("p1", mock(Domain.class)), channel, pagelet), "start node falls back to the pipeline");
        // p2 is only the second value of SourcePageUUID, so the Edit check must read that
        // parameter and every one of its values.
        assertFalse(verifier.isVisible(found("p2", mock(Domain.class)), channel, edit), "overridden parameters are checked");
        // Objects that no checked parameter names pass, whatever their domain.
        assertTrue(verifier.isVisible(found("p3", mock(Domain.class)), channel, edit), "an object not named is not checked");
        // ViewChannelPage-Copy matches neither the whole-pipeline entry nor the Edit entry, so
        // nothing is checked.
        assertTrue(verifier.isVisible(found("p1", mock(Domain.class)), channel, new PipelineIdentifier("sld_ch_base", "ViewChannelPage", "Copy")),
                        "a pipeline without configuration is not checked");
    }
}
