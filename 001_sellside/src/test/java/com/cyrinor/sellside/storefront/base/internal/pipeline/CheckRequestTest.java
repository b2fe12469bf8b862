/*
 * Exercises the CheckRequest pipeline node with a mocked request whose servlet request reads its
 * parameters from a plain map. The tests expect the node to enable the CSRF guard and to set a
 * frame-options header and session URL protocols unless these are already configured. They also
 * expect it to pass redirect target values when the request's locale is not allowed. Control
 * parameters on the wrong pipeline end in controlParameterInjected. An offline site ends in
 * siteOffline unless a storefront editing context is in the session, and a request without a guard
 * throws SecurityException.
 */
package com.cyrinor.sellside.storefront.base.internal.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.configuration.capi.common.Configuration;
import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletRequest;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.security.CrossSiteRequestForgeryGuard;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.storefront.base.StorefrontHost;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CheckRequestTest
{
    private final Map<Object, Map<String, Object>> outputs = new IdentityHashMap<>();

    /**
     * Backs getParameterMap of the servlet request. Tests put query parameters here and clear it
     * between the cases of one test.
     */
    private final Map<String, String[]> parameters = new HashMap<>();

    private final Configuration configuration = mock(Configuration.class);

    private final ApplicationBO application = mock(ApplicationBO.class);

    private final Domain site = mock(Domain.class);

    private final Request request = mock(Request.class);

    private final Session session = mock(Session.class);

    private final ServletResponse response = mock(ServletResponse.class);

    private final CrossSiteRequestForgeryGuard csrfGuard = mock(CrossSiteRequestForgeryGuard.class);

    private StorefrontHost host;

    private CheckRequest node;

    @BeforeEach
    void startRequest() throws Exception
    {
        host = new StorefrontHost();
        // Stubbed alongside Input.getApplicationBO, and both return the same mock, so either
        // source gives the node the same configuration and site.
        when(host.applicationBOProvider.get()).thenReturn(application);
        when(application.getConfiguration()).thenReturn(configuration);
        when(application.getSite()).thenReturn(site);
        // Status 1 is the setup value; the offline case switches it to 2.
        when(host.domainMgr.getDomainStatus(site)).thenReturn(1);
        ServletRequest servletRequest = mock(ServletRequest.class);
        when(servletRequest.getParameterMap()).thenReturn(parameters);
        when(request.getServletRequest()).thenReturn(servletRequest);
        when(request.getServletResponse()).thenReturn(response);
        when(request.getSession()).thenReturn(session);
        when(request.getCSRFGuard()).thenReturn(csrfGuard);
        node = StorefrontHost.node(CheckRequest.class, outputs);
    }

    @AfterEach
    void stopHost()
    {
        StorefrontHost.stop();
    }

    private Object execute(String pipeline, String startNode)
    {
        return node.execute(new CheckRequest.Input()
        {
            public Request getCurrentRequest()
            {
                return request;
            }

            public Domain getCurrentDomain()
            {
                return site;
            }

            public String getCurrentPipelineName()
            {
                return pipeline;
            }

            public String getCurrentStartNodeName()
            {
                return startNode;
            }

            public ApplicationBO getApplicationBO()
            {
                return application;
            }
        });
    }

    @Test
    void validRequestGetsItsHeadersAndProtocolsAndAWrongLocaleGoesToTheDefaultStart()
    {
        LocaleInformation defaultLocale = mock(LocaleInformation.class);
        Currency currency = mock(Currency.class);
        when(application.getDefaultLocale()).thenReturn(defaultLocale);
        when(request.isTopLevelRequest()).thenReturn(true);
        when(request.getCurrency()).thenReturn(currency);
        when(application.isCurrencyAllowed(currency)).thenReturn(true);
        // SKU is not a control parameter, so this request still ends in the output exit.
        parameters.put("SKU", new String[] { "4711" });

        // Nothing stubs getLocale, so the locale is null and isLocaleAllowed gives Mockito's
        // default false. The node therefore targets Default-Start with the default locale, and
        // passes the allowed currency on as TargetCurrency.
        Object exit = execute("ViewProduct", "Start");

        assertEquals("output", exit.toString());
        verify(csrfGuard).enable();
        // The unstubbed frameOptions setting is null, and the header falls back to SAMEORIGIN.
        verify(response).setHeader("X-Frame-Options", "SAMEORIGIN");
        // No T_SecureURL is in the session yet, so both protocols are written.
        verify(session).putObject("T_SecureURL", "https");
        verify(session).putObject("T_InsecureURL", "http");
        Map<String, Object> target = outputs.get(exit);
        assertSame(site, target.get("TargetSite"));
        assertEquals("Default-Start", target.get("TargetPipeline"));
        assertSame(defaultLocale, target.get("TargetLocale"));
        assertSame(currency, target.get("TargetCurrency"));
    }

    @Test
    void allowedFramingSetsNoHeaderAndValidLocaleAndCurrencyKeepTheTarget()
    {
        LocaleInformation locale = mock(LocaleInformation.class);
        Currency currency = mock(Currency.class);
        // ALLOW suppresses the frame header altogether.
        when(configuration.getString("cyrinor.response.frameOptions")).thenReturn("ALLOW");
        when(request.isTopLevelRequest()).thenReturn(true);
        when(request.getLocale()).thenReturn(locale);
        when(request.getCurrency()).thenReturn(currency);
        when(application.isLocaleAllowed(locale)).thenReturn(true);
        when(application.isCurrencyAllowed(currency)).thenReturn(true);
        // An existing T_SecureURL keeps the node from writing either URL entry.
        when(session.getObject("T_SecureURL")).thenReturn("https");

        Object exit = execute("ViewHomepage", "Start");

        // With both locale and currency allowed, the exit carries no target values.
        assertTrue(outputs.get(exit).isEmpty());
        verify(response, never()).setHeader(anyString(), anyString());
        verify(session, never()).putObject(anyString(), anyString());
    }

    @Test
    void injectedControlParametersAndAnOfflineSiteEndTheRequest()
    {
        parameters.put("PageletEntryPointID", new String[] { "homepage" });
        // PageletEntryPointID is refused on ViewProduct but passes on ViewContent further down,
        // while WorkingTemplate is refused even on ViewContent.
        assertEquals("controlParameterInjected", execute("ViewProduct", "Start").toString());

        parameters.clear();
        parameters.put("WorkingTemplate", new String[] { "x" });
        assertEquals("controlParameterInjected", execute("ViewContent", "Start").toString());

        parameters.clear();
        parameters.put("PageletEntryPointID", new String[] { "homepage" });
        // Status 2 takes the site offline, which sets SiteIsNotLive under ErrorApplicationContext.
        when(host.domainMgr.getDomainStatus(site)).thenReturn(2);
        Object exit = execute("ViewContent", "Start");
        assertEquals("siteOffline", exit.toString());
        assertEquals("SiteIsNotLive", outputs.get(exit).get("ErrorApplicationContext"));

        // Any object stored as the editing context lets the request through despite the offline
        // site.
        when(session.getObject("T_StorefrontEditingContext")).thenReturn(new Object());
        assertEquals("output", execute("ViewContent", "Start").toString());
    }

    @Test
    void requestWithoutCSRFGuardIsRefused()
    {
        // A missing guard is not skipped: the node throws SecurityException instead of returning
        // an exit.
        when(request.getCSRFGuard()).thenReturn(null);

        assertThrows(SecurityException.class, () -> execute("ViewHomepage", "Start"));
    }
}
