package com.cyrinor.sellside.storefront.base.internal.linkrenderer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.pmc.capi.pagelet.ContentSharingProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPointMgr;

import java.net.URI;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class StorefrontLinkRendererPageImplTest
{
    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    @Test
    void pageLinkShowsThePageOfTheContentRepository() throws Exception
    {
        Domain content = mock(Domain.class);
        ContentSharingProvider sharing = mock(ContentSharingProvider.class);
        when(sharing.getContentRepositoryDomainByCurrentApplication()).thenReturn(content);
        PageletEntryPoint helpdesk = mock(PageletEntryPoint.class);
        PageletEntryPointMgr pages = mock(PageletEntryPointMgr.class);
        // The lookup uses the content repository domain and passes true as third argument; the
        // stub matches only that exact call.
        when(pages.getPageletEntryPointByID(content, "systempage.helpdesk", true)).thenReturn(helpdesk);
        NamingMgr.register(ContentSharingProvider.class, sharing);
        NamingMgr.register(PageletEntryPointMgr.class, pages);
        // The services are registered first, so the renderer built by the object graph gets these
        // mocks.
        StorefrontLinkRendererPageImpl renderer = NamingMgr.getObjectGraph().getInstance(StorefrontLinkRendererPageImpl.class);
        renderer.setAction("ViewContent-Start");
        PipelineDictionary dictionary = new PipelineDictionaryImpl();
        Request request = mock(Request.class);
        when(request.getPipelineDictionary()).thenReturn(dictionary);
        URLComposer composer = mock(URLComposer.class);
        when(composer.createURL(any(Boolean.class), any(), any(), any(), any(), any())).thenReturn("http://shop/help");

        // The percent-encoded query value is passed through as written, not encoded a second time.
        assertEquals("http://shop/help", renderer.onLink(new URI("page://systempage.helpdesk?Topic=%C3%9Cbersicht"), composer,
                        "http", request));
        assertSame(helpdesk, dictionary.get("PageletEntryPoint"));
        // Link parameters come first, then the renderer appends the entry point ID. This is
        // checked right after the one successful render, since composed expects exactly one
        // composer call so far.
        assertEquals("ViewContent-Start?Topic=%C3%9Cbersicht&PageletEntryPointID=systempage.helpdesk",
                        StorefrontLinkRendererCategoryImplTest.composed(composer, "http"));

        assertNull(renderer.onLink(new URI("page://systempage.unknown"), composer, "http", request));
        // Three slashes leave the URI with no host, so there is no ID to look up.
        assertNull(renderer.onLink(new URI("page:///no-id"), composer, "http", request));
    }
}
