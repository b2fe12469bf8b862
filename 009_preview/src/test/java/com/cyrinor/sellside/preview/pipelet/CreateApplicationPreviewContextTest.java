/*
 * Checks the pipelets that expose an application's preview extension, open a preview context for
 * an application and run a named preview context processor. Each application is built from the
 * host, and the host's business object context hands out a mock engine, through which the tests
 * decide how the context's application extension is made. The last test wires an execution
 * application whose App returns a processor by name and checks that the processor is run with the
 * request's dictionary.
 */
package com.cyrinor.sellside.preview.pipelet;

import static com.cyrinor.sellside.preview.PreviewTestHost.model;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.app.capi.App;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectEngine;
import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.component.preview.capi.context.PreviewContextBOProcessor;
import com.cyrinor.sellside.preview.PreviewTestHost;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;
import com.cyrinor.sellside.preview.capi.PreviewContextBOApplicationExtension;
import com.cyrinor.sellside.preview.internal.ApplicationBOPreviewExtensionImpl;
import com.cyrinor.sellside.preview.internal.PreviewContextBOApplicationExtensionFactory;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class CreateApplicationPreviewContextTest
{
    private final PreviewTestHost host = new PreviewTestHost();

    private final PipelineDictionary dict = new PipelineDictionaryImpl();

    private final BusinessObjectEngine engine = mock(BusinessObjectEngine.class);

    @BeforeEach
    void setUpHost()
    {
        // Every test uses this engine, so each can stub the extensions it returns.
        when(host.boContext.getEngine()).thenReturn(engine);
    }

    @AfterEach
    void clearHost()
    {
        PreviewTestHost.clear();
    }

    @Test
    void previewContextIsOpenedForTheApplication() throws Exception
    {
        // The engine builds the context's application extension with the real factory, so the
        // pipelet works on a genuine extension.
        when(engine.getExtension(any(), eq(PreviewContextBOApplicationExtension.class)))
                        .thenAnswer(i -> new PreviewContextBOApplicationExtensionFactory().createExtension(i.getArgument(0)));
        ApplicationBO shop = host.application("shop", model());
        dict.put("ApplicationBO", shop);
        // The extension is stored under "ApplicationBOPreviewExtension" and flow continues with
        // PIPELET_NEXT.
        assertEquals(Pipelet.PIPELET_NEXT, new GetApplicationBOPreviewExtension().execute(dict));
        assertInstanceOf(ApplicationBOPreviewExtensionImpl.class, dict.get("ApplicationBOPreviewExtension"));

        dict.put("PreviewContextBO", host.previewContext("new"));
        new CreateApplicationPreviewContext().execute(dict);
        PreviewContextBO opened = dict.get("ApplicationPreviewContextBO");
        // The opened context is named "PreviewContext4_" plus the application ID, here
        // "PreviewContext4_shop".
        assertEquals("PreviewContext4_shop", opened.getID());
        // The application's preview extension then returns the same opened context.
        assertSame(opened, shop.getExtension(ApplicationBOPreviewExtension.class).getPreviewContextBO());

        // With no application extension from the engine, the pipelet still opens a context, named
        // "PreviewContext4_outlet".
        when(engine.getExtension(any(), eq(PreviewContextBOApplicationExtension.class))).thenReturn(null);
        ApplicationBO outlet = host.application("outlet", model());
        dict.put("ApplicationBO", outlet);
        dict.put("PreviewContextBO", host.previewContext("other"));
        new CreateApplicationPreviewContext().execute(dict);
        assertEquals("PreviewContext4_outlet", dict.<PreviewContextBO>get("ApplicationPreviewContextBO").getID());
    }

    @Test
    void applicationWithoutPreviewIsRefused() throws Exception
    {
        // An application with a null model has no preview, so the first pipelet returns
        // PIPELET_ERROR and the second throws.
        ApplicationBO plain = host.application("plain", null);
        when(plain.getApp().getID()).thenReturn("plainApp");
        dict.put("ApplicationBO", plain);
        dict.put("PreviewContextBO", host.previewContext("new"));

        assertEquals(Pipelet.PIPELET_ERROR, new GetApplicationBOPreviewExtension().execute(dict));
        assertThrows(PipeletExecutionException.class, () -> new CreateApplicationPreviewContext().execute(dict));
    }

    @Test
    void namedProcessorOfTheExecutionApplicationAdaptsTheContext() throws Exception
    {
        ExecutePreviewContextProcessor pipelet = new ExecutePreviewContextProcessor();
        // Without a "PreviewContextProcessorName" in the configuration, init fails.
        assertThrows(PipelineInitializationException.class, pipelet::init);
        pipelet.getConfiguration().put("PreviewContextProcessorName", "MyApp");
        pipelet.init();
        App app = mock(App.class);
        Application execution = mock(Application.class);
        when(execution.getApp()).thenReturn(app);
        when(host.request.getExecutionApplication()).thenReturn(execution);
        PipelineDictionary requestDict = new PipelineDictionaryImpl();
        when(host.request.getPipelineDictionary()).thenReturn(requestDict);
        PreviewContextBOProcessor processor = mock(PreviewContextBOProcessor.class);
        // The processor is looked up as "PreviewContextProcessor_" plus the configured name, here
        // "PreviewContextProcessor_MyApp".
        when(app.getNamedObject("PreviewContextProcessor_MyApp")).thenReturn(processor);
        PreviewContextBO context = host.previewContext("ctx");
        dict.put("PreviewContextBO", context);

        assertEquals(Pipelet.PIPELET_NEXT, pipelet.execute(dict));
        // The processor receives the request's pipeline dictionary, not the pipelet's own.
        verify(processor).process(requestDict, context);

        // A failing lookup is tolerated and flow still goes on with PIPELET_NEXT.
        when(app.getNamedObject("PreviewContextProcessor_MyApp")).thenThrow(new ComponentException());
        assertEquals(Pipelet.PIPELET_NEXT, pipelet.execute(dict));
    }
}
