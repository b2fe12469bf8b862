/*
 * Tests a pipeline node that renders a widget template inside a fixed frame template through the
 * HTML interaction processor of the current request. Setup registers a mocked PipelineMgr that
 * returns the processor and injects services into the node. It also installs a mocked current
 * request whose response and dictionary are verified; teardown clears NamingMgr and the current
 * request. The template name comes from the node's input and falls back to the node's templateName
 * parameter, which the test sets by reflection.
 */
package com.cyrinor.sellside.enterprise.pipelet.dashboard;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.inOrder;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.reference.TemplateReference;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.capi.template.TemplateMgr;
import com.cyrinor.beehive.core.internal.pipeline.InteractionProcessor;
import com.cyrinor.beehive.core.internal.pipeline.PipelineMgr;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.InOrder;
import org.mockito.MockedConstruction;

class RenderWidgetTest
{
    /**
     * Returned as the request's pipeline dictionary, so the node's puts and template setting are
     * verified on it.
     */
    private final PipelineDictionary dict = mock(PipelineDictionary.class);

    private final ServletResponse response = mock(ServletResponse.class);

    private final InteractionProcessor processor = mock(InteractionProcessor.class);

    private final RenderWidget node = new RenderWidget();

    @BeforeEach
    void setUpHost() throws Exception
    {
        PipelineMgr pipelineMgr = mock(PipelineMgr.class);
        when(pipelineMgr.lookupInteractionProcessor("HTMLInteractionProcessor")).thenReturn(processor);
        NamingMgr.register(PipelineMgr.class, pipelineMgr);
        NamingMgr.register(TemplateMgr.class, mock(TemplateMgr.class));
        NamingMgr.injectMembers(node);
        Request request = mock(Request.class);
        when(request.getServletResponse()).thenReturn(response);
        when(request.getPipelineDictionary()).thenReturn(dict);
        // Installed after its stubs and reset in clearHost, so later tests see no current request.
        Request.setCurrent(request);
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
        Request.setCurrent(null);
    }

    private void configure(String template) throws Exception
    {
        // templateName is private, so reflection sets it to a reference that returns the given
        // name.
        Field parameter = RenderWidget.class.getDeclaredField("templateName");
        parameter.setAccessible(true);
        parameter.set(node, (TemplateReference)() -> template);
    }

    @Test
    void widgetTemplateIsRenderedInTheFrameFromInputOrNodeParameter() throws Exception
    {
        configure("widget/Configured");
        List<Object> frames = new ArrayList<>();
        // Each TemplateIdentifier the node creates is replaced by a mock, and its constructor
        // arguments are recorded.
        try (MockedConstruction<TemplateIdentifier> identifiers = mockConstruction(TemplateIdentifier.class,
                        (identifier, creation) -> frames.add(creation.arguments())))
        {
            node.execute(() -> "widget/OrderOverview");
            // An empty input falls back to the configured template, as the second WorkingTemplate
            // shows.
            node.execute(() -> "");

            // Buffered output is switched on before the working template is stored, the frame
            // identifier is set and the interaction runs.
            InOrder order = inOrder(response, dict, processor);
            order.verify(response).enableBufferedOutput(true);
            order.verify(dict).put("WorkingTemplate", "widget/OrderOverview");
            order.verify(dict).setTemplate(identifiers.constructed().get(0));
            order.verify(processor).executeInteraction(dict);
            order.verify(dict).put("WorkingTemplate", "widget/Configured");
            order.verify(processor).executeInteraction(dict);
        }
        // Each run creates one identifier, for the frame, so the widget template is passed only as
        // WorkingTemplate.
        assertEquals(Arrays.asList(Arrays.asList("widget/WidgetFrame"), Arrays.asList("widget/WidgetFrame")), frames);
    }

    @Test
    void noTemplateAtAllFails() throws Exception
    {
        configure(null);
        // With no input and no configured name, the node fails with this exact message.
        Exception e = assertThrows(Exception.class, () -> node.execute(() -> null));
        assertEquals("No widget template defined.", e.getMessage());
    }
}
