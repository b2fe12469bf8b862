/*
 * Checks GetURLInformation and GetCookiePath, which both read the URLString entry and parse it
 * with URLUtils.getUrlInformation. A static mock answers that call from urlScheme, keyed by the
 * URL's string form, and lets every other URLUtils method run for real. A rewritten short URL is
 * first expanded through the registered URLRewriteHandlerMgr. The standard path is set to "/web"
 * for the whole class and restored afterwards.
 */
package com.cyrinor.sellside.preview.pipelet.pipline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.Mockito.CALLS_REAL_METHODS;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.url.URLInformation;
import com.cyrinor.beehive.core.capi.url.URLRewriteHandlerMgr;
import com.cyrinor.beehive.core.capi.url.URLUtils;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

class GetURLInformationTest
{
    /**
     * Each test registers its URLs here through information, and any other URL parses to null.
     */
    private final Map<String, URLInformation> urlScheme = new HashMap<>();

    /**
     * The host's path is captured when the class loads, before setStandardPath changes it.
     */
    private static final String HOST_STANDARD_PATH = URLUtils.getStandardPath();

    private MockedStatic<URLUtils> hostURLs;

    @BeforeAll
    static void setStandardPath()
    {
        URLUtils.setStandardPath("/web");
    }

    @AfterAll
    static void resetStandardPath()
    {
        URLUtils.setStandardPath(HOST_STANDARD_PATH);
    }

    @BeforeEach
    void setUpHost()
    {
        // CALLS_REAL_METHODS keeps the real behaviour, such as getStandardPath, for every method
        // that is not stubbed.
        hostURLs = mockStatic(URLUtils.class, CALLS_REAL_METHODS);
        hostURLs.when(() -> URLUtils.getUrlInformation(any())).thenAnswer(i -> urlScheme.get(i.<URL>getArgument(0).toString()));
        URLRewriteHandlerMgr rewriting = mock(URLRewriteHandlerMgr.class);
        // Only this short URL has an expansion; all other URLs are passed to the parser as they
        // are.
        when(rewriting.getExpandedURL("http://shop.example/home")).thenReturn("http://shop.example/web/WFS/Shop/en_US/-/USD/ViewHome-Start");
        NamingMgr.register(URLRewriteHandlerMgr.class, rewriting);
    }

    @AfterEach
    void clearHost()
    {
        // A static mock must be closed, because Mockito refuses to open a second one for the same
        // class on the same thread.
        hostURLs.close();
        NamingMgr.clear();
    }

    private URLInformation information(String url, String serverGroup, String site, String locale, String currency)
    {
        URLInformation information = mock(URLInformation.class);
        when(information.getServerGroup()).thenReturn(serverGroup);
        when(information.getDomainName()).thenReturn(site);
        when(information.getLangID()).thenReturn(locale);
        // The template set is always "-", which appears as its own segment in the cookie path.
        when(information.getTemplateSet()).thenReturn("-");
        when(information.getCurrency()).thenReturn(currency);
        urlScheme.put(url, information);
        return information;
    }

    private static PipelineDictionary dict(String url)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("URLString", url);
        return dict;
    }

    @Test
    void rewrittenURLsAreExpandedBeforeTheyAreRead()
    {
        URLInformation home = information("http://shop.example/web/WFS/Shop/en_US/-/USD/ViewHome-Start", "WFS", "Shop", "en_US", "USD");
        URLInformation cart = information("http://shop.example/web/WFS/Shop/de_DE/-/EUR/ViewCart-Start", "WFS", "Shop", "de_DE", "EUR");

        PipelineDictionary rewritten = dict("http://shop.example/home");
        assertEquals(Pipelet.PIPELET_NEXT, new GetURLInformation().execute(rewritten));
        // The short URL resolves to the home information, so the pipelet parsed the expanded form
        // rather than the short one.
        assertSame(home, rewritten.get("URLInformation"));
        PipelineDictionary plain = dict("http://shop.example/web/WFS/Shop/de_DE/-/EUR/ViewCart-Start");
        assertEquals(Pipelet.PIPELET_NEXT, new GetURLInformation().execute(plain));
        assertSame(cart, plain.get("URLInformation"));

        PipelineDictionary none = new PipelineDictionaryImpl();
        // With no URLString the pipelet still returns PIPELET_NEXT but writes no URLInformation.
        assertEquals(Pipelet.PIPELET_NEXT, new GetURLInformation().execute(none));
        assertFalse(none.containsKey("URLInformation"));
        // "no url" cannot be parsed as a URL, so GetURLInformation returns PIPELET_ERROR.
        assertEquals(Pipelet.PIPELET_ERROR, new GetURLInformation().execute(dict("no url")));
    }

    @Test
    void cookiePathIsTheStorefrontPartOfTheURL() throws Exception
    {
        information("http://shop.example/web/WFS/Shop/en_US/-/USD/ViewHome-Start", "WFS", "Shop", "en_US", "USD");
        information("http://shop.example/web/WFS/Outlet/de_DE/-/-/ViewCart-Start", "WFS", "Outlet", "de_DE", null);

        PipelineDictionary home = dict("http://shop.example/web/WFS/Shop/en_US/-/USD/ViewHome-Start");
        new GetCookiePath().execute(home);
        // The path joins the standard path, server group, site, locale, template set and currency:
        // "/web", "WFS", "Shop", "en_US", "-" and "USD" give "/web/WFS/Shop/en_US/-/USD".
        assertEquals("/web/WFS/Shop/en_US/-/USD", home.get("Path"));
        PipelineDictionary cart = dict("http://shop.example/web/WFS/Outlet/de_DE/-/-/ViewCart-Start");
        new GetCookiePath().execute(cart);
        // With a null currency the path stops after the template set, giving
        // "/web/WFS/Outlet/de_DE/-".
        assertEquals("/web/WFS/Outlet/de_DE/-", cart.get("Path"));

        PipelineDictionary malformed = dict("no url");
        // Unlike GetURLInformation, GetCookiePath treats an unparsable URL as no path and still
        // returns PIPELET_NEXT.
        assertEquals(Pipelet.PIPELET_NEXT, new GetCookiePath().execute(malformed));
        assertNull(malformed.get("Path"));
    }
}
