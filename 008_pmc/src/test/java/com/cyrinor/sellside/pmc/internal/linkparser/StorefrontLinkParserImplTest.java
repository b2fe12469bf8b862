/*
 * Tests StorefrontLinkParserImpl, which finds URI-like links in text and offers each one to its
 * registered StorefrontLinkRenderer instances in order, replacing the link with the first non-null
 * result. The x-locale, x-site and x-currency query parameters are applied to the request before
 * rendering and the saved values are restored afterwards. ssl picks the protocol handed to
 * renderers, and these control parameters are removed from the URI while other parameters and the
 * fragment stay. The locale and domain managers are registered in NamingMgr before the parser is
 * created and injected, and are cleared after each test.
 */
package com.cyrinor.sellside.pmc.internal.linkparser;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.DomainMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.localization.LocaleMgr;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.url.URLComposer;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.sellside.pmc.capi.linkparser.StorefrontLinkRenderer;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.InOrder;

class StorefrontLinkParserImplTest
{
    private final LocaleMgr localeMgr = mock(LocaleMgr.class);

    private final DomainMgr domainMgr = mock(DomainMgr.class);

    private final Request request = mock(Request.class);

    private final URLComposer urlComposer = mock(URLComposer.class);

    /**
     * Records each call to the first renderer as protocol plus link, showing what the parser
     * passed after removing parameters.
     */
    private final List<String> seen = new ArrayList<>();

    private StorefrontLinkParserImpl parser;

    @BeforeEach
    void createParser()
    {
        // Registration must come before injectMembers so the parser can be given these mocks.
        NamingMgr.register(LocaleMgr.class, localeMgr);
        NamingMgr.register(DomainMgr.class, domainMgr);
        parser = new StorefrontLinkParserImpl();
        NamingMgr.injectMembers(parser);
        // the first renderer only knows product links, the second only category links
        parser.addLinkRenderer((link, composer, protocol, req) -> {
            seen.add(protocol + " " + link);
            return "product".equals(link.getScheme()) ? protocol + "://shop/p/" + link.getHost() : null;
        });
        // Rebuilds the query from the URI it receives, so an expected "?sort=name" shows x-site
        // and x-currency were removed while sort was kept.
        parser.addLinkRenderer((link, composer, protocol, req) -> "category".equals(link.getScheme())
                        ? protocol + "://shop/c/" + link.getHost() + (link.getQuery() != null ? "?" + link.getQuery() : "")
                        : null);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    @Test
    void linksAreRenderedWithTheirParametersAppliedToTheRequestAndRestored()
    {
        LocaleInformation german = mock(LocaleInformation.class);
        when(localeMgr.getLocaleBy("de_DE")).thenReturn(german);
        Application siteApplication = mock(Application.class);
        Domain site = mock(Domain.class);
        when(site.getDefaultApplication()).thenReturn(siteApplication);
        when(domainMgr.getDomainByName("inSPIRED")).thenReturn(site);
        PipelineDictionary dictionary = new PipelineDictionaryImpl();
        LocaleInformation english = mock(LocaleInformation.class);
        Domain channel = mock(Domain.class);
        Application application = mock(Application.class);
        when(request.getPipelineDictionary()).thenReturn(dictionary);
        when(request.getLocale()).thenReturn(english);
        when(request.getChannelSite()).thenReturn(channel);
        when(request.getExecutionApplication()).thenReturn(application);
        when(request.getCurrencyCode()).thenReturn("USD");

        // Link one: ssl=true gives https and x-locale picks German. Link two: x-site sets the
        // channel site and its default application, x-currency sets EUR, and sort stays.
        String text = "See <a href=\"product://123?ssl=true&x-locale=de_DE#reviews\">it</a> and "
                        + "<a href=\"category://shirts?x-site=inSPIRED&sort=name&x-currency=EUR\">more</a>.";

        String result = parser.parse(text, urlComposer, "http", request);

        assertEquals("See <a href=\"https://shop/p/123#reviews\">it</a> and "
                        + "<a href=\"http://shop/c/shirts?sort=name\">more</a>.", result);
        // The renderer got https and a URI keeping only #reviews, with ssl and x-locale removed.
        assertEquals("https product://123#reviews", seen.get(0));
        // The verified order is locale, channel site, execution application and currency, then the
        // pipeline dictionary is set back before the saved locale, channel, application and "USD"
        // are restored.
        InOrder order = inOrder(request);
        order.verify(request).setLocale(german);
        order.verify(request).setChannelSite(site);
        order.verify(request).setExecutionApplication(siteApplication);
        order.verify(request).setCurrencyCode("EUR");
        order.verify(request).setPipelineDictionary(dictionary);
        order.verify(request).setLocale(english);
        order.verify(request).setChannelSite(channel);
        order.verify(request).setExecutionApplication(application);
        order.verify(request).setCurrencyCode("USD");
    }

    @Test
    void eachLinkIsRenderedFromTheOriginalRequestValues()
    {
        LocaleInformation german = mock(LocaleInformation.class);
        when(localeMgr.getLocaleBy("de_DE")).thenReturn(german);
        LocaleInformation english = mock(LocaleInformation.class);
        when(request.getLocale()).thenReturn(english);
        StorefrontLinkRenderer renderer = mock(StorefrontLinkRenderer.class);
        parser.addLinkRenderer(renderer);

        // Only the first link carries x-locale; the second is rendered after the English locale
        // has been set back, so values do not carry over from one link to the next.
        parser.parse("page://one?x-locale=de_DE and page://two", urlComposer, "http", request);

        InOrder order = inOrder(request, renderer);
        order.verify(request).setLocale(german);
        order.verify(renderer).onLink(eq(URI.create("page://one")), any(), any(), any());
        order.verify(request).setLocale(english);
        order.verify(renderer).onLink(eq(URI.create("page://two")), any(), any(), any());
    }

    @Test
    void linksNoRendererKnowsOrThatAreNoURIStayAsTheyAre()
    {
        String text = "page://home?ssl=false and product://1?q=%zz and plain text";

        assertEquals(text, parser.parse(text, urlComposer, "https", request));

        // Even the link that no renderer accepted had ssl=false applied, turning the requested
        // https into http for the renderer.
        assertEquals("http page://home", seen.get(0));
        // Without x-locale no locale lookup happens, and the ssl value is never applied as a
        // currency.
        verify(localeMgr, never()).getLocaleBy(anyString());
        verify(request, never()).setCurrencyCode("false");
    }
}
