/*
 * Checks that ExecuteStorefrontPipeline runs its configured pipeline and start node in a visitor's
 * session through a temporary request, passing the dictionary's values and form values to the
 * pipeline processor. It also copies the editor request's currency and locale onto that request,
 * closes ORM resources and removes the request. Every manager it uses is a mock registered in
 * NamingMgr before the pipelet is injected and initialized, and NamingMgr and the current request
 * are cleared after each test.
 */
package com.cyrinor.sellside.preview.pipelet.pipline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyBoolean;
import static org.mockito.ArgumentMatchers.anyString;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.never;
import static org.mockito.Mockito.timeout;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.currency.Currency;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.environment.ORMMgr;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineProcessor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.RequestMgr;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.request.SessionMgr;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;

import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

class ExecuteStorefrontPipelineTest
{
    private final SessionMgr sessionMgr = mock(SessionMgr.class);

    private final RequestMgr requestMgr = mock(RequestMgr.class);

    private final ORMMgr ormMgr = mock(ORMMgr.class);

    private final PipelineProcessor processor = mock(PipelineProcessor.class);

    private final Request visit = mock(Request.class);

    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    private final Domain site = mock(Domain.class);

    private final Application application = mock(Application.class);

    /**
     * A new pipelet is built and configured for each test in setUpHost.
     */
    private ExecuteStorefrontPipeline pipelet;

    @BeforeEach
    void setUpHost()
    {
        NamingMgr.register(SessionMgr.class, sessionMgr);
        NamingMgr.register(RequestMgr.class, requestMgr);
        NamingMgr.register(ORMMgr.class, ormMgr);
        NamingMgr.register(PipelineProcessor.class, processor);
        pipelet = new ExecuteStorefrontPipeline();
        // Members are injected only after every manager is registered, and the configuration is
        // filled before init, which reads PipelineName and PipelineStartNode.
        NamingMgr.injectMembers(pipelet);
        pipelet.getConfiguration().put("PipelineName", "ViewCart");
        pipelet.getConfiguration().put("PipelineStartNode", "Start");
        pipelet.init();
        // The target session ID and site are what the pipelet uses to find the visitor's session
        // through SessionMgr.
        dict.put("TargetSessionID", "visitor");
        dict.put("TargetSite", site);
        dict.put("Application", application);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        // The current request is a static, so resetting it keeps the editor request of one test
        // out of the next.
        Request.setCurrent(null);
    }

    @Test
    void pipelineRunsInTheVisitorsSessionWithTheFormAndDictionaryValues()
    {
        Session session = mock(Session.class);
        when(session.getSessionID()).thenReturn("visitor");
        when(sessionMgr.getSession("visitor", site)).thenReturn(session);
        Request editor = mock(Request.class);
        Currency euro = mock(Currency.class);
        LocaleInformation german = mock(LocaleInformation.class);
        when(editor.getCurrency()).thenReturn(euro);
        when(editor.getLocale()).thenReturn(german);
        // The editor's request is made current so the pipelet can read the currency and locale to
        // carry over.
        Request.setCurrent(editor);
        when(requestMgr.createTemporaryRequest(application, "visitor")).thenReturn(visit);
        // Any run for this application returns a mocked result, so the exact arguments can be
        // checked by captors afterwards.
        when(processor.executePipeline(eq(application), anyString(), anyString(), any(), any(), anyBoolean()))
                        .thenReturn(mock(PipelineResult.class));
        // SKU is a form value and Quantity a plain dictionary entry, and they must arrive in
        // separate maps.
        dict.setFormValue("SKU", "4711");
        dict.put("Quantity", 2);

        assertEquals(Pipelet.PIPELET_NEXT, pipelet.execute(dict));

        ArgumentCaptor<Map<?, ?>> values = ArgumentCaptor.forClass(Map.class);
        ArgumentCaptor<Map<?, ?>> form = ArgumentCaptor.forClass(Map.class);
        // The timeout lets verification wait up to five seconds, so the pipeline may run after
        // execute has already returned.
        verify(processor, timeout(5000)).executePipeline(eq(application), eq("ViewCart"), eq("Start"), values.capture(),
                        form.capture(), eq(true));
        // The values map carries dictionary entries, including the TargetSite input, while the
        // form map holds only SKU.
        assertEquals(2, values.getValue().get("Quantity"));
        assertEquals(site, values.getValue().get("TargetSite"));
        assertEquals(Map.of("SKU", "4711"), form.getValue());
        // ORM resources are closed after the pipeline run, which the timeout again allows to
        // happen later.
        verify(ormMgr, timeout(5000)).closeCurrentResources();
        verify(visit).setSession(session);
        verify(visit).setExecutionApplication(application);
        verify(visit).setCurrency(euro);
        verify(visit).setLocale(german);
        // The temporary request is removed once the run is done.
        verify(requestMgr).removeCurrentRequest();
    }

    @Test
    void unknownSessionIsAnError()
    {
        // No session is stubbed, so the lookup yields nothing; the pipelet returns PIPELET_ERROR
        // before it creates any temporary request.
        assertEquals(Pipelet.PIPELET_ERROR, pipelet.execute(dict));
        verify(requestMgr, never()).createTemporaryRequest(any(), any());
    }
}
