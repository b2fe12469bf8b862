/*
 * Checks that the factory offers its pagelet pipeline executor only for application business
 * objects, and that the executor it builds runs an entry point's pagelet pipeline through the
 * application's own pipeline executor. The mocks form one chain: entry point, content entry point
 * definition, pipeline reference, application executor, pipeline result. The test then reads back
 * the pagelets the executor yields. A current request is set for the test and cleared afterwards.
 */
package com.cyrinor.sellside.storefront.base.internal.rendering.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.pipeline.StartNode;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.sellside.pmc.capi.rendering.pipeline.ApplicationBOPageletPipelineExecutor;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class ApplicationBOPageletPipelineExecutorFactoryTest
{
    @AfterEach
    void endRequest()
    {
        // Request.setCurrent holds a static current request, so clearing it keeps this mock from
        // reaching later tests.
        Request.setCurrent(null);
    }

    @SuppressWarnings("unchecked")
    @Test
    void pageletPipelinesRunInTheApplicationsPipelineExecutor()
    {
        Request request = mock(Request.class);
        // A real dictionary rather than a mock, so any values put into the current request's
        // dictionary can also be read back.
        when(request.getPipelineDictionary()).thenReturn(new PipelineDictionaryImpl());
        Request.setCurrent(request);
        Pagelet teaser = mock(Pagelet.class);
        Pagelet banner = mock(Pagelet.class);
        PipelineDictionary result = new PipelineDictionaryImpl();
        // A string that is not a pagelet sits between two pagelets; the final assertion expects it
        // back as null in the same position, not dropped.
        result.put("Pagelets", Arrays.asList(teaser, "no pagelet", banner));
        PipelineResult run = mock(PipelineResult.class);
        when(run.getPipelineDictionary()).thenReturn(result);
        PipelineExecutor pipelines = mock(PipelineExecutor.class);
        // Stubbed only for pipeline ViewHomepage and start node Pagelets, so the test expects the
        // reference name ViewHomepage-Pagelets to be split at the hyphen into these two arguments;
        // any other call gets Mockito's default null result.
        when(pipelines.executePipeline(eq("ViewHomepage"), eq("Pagelets"), anyMap())).thenReturn(run);
        ApplicationBO application = mock(ApplicationBO.class);
        when(application.getPipelineExecutor()).thenReturn(pipelines);
        NamedElementReference<StartNode> pipeline = mock(NamedElementReference.class);
        when(pipeline.getReferencedName()).thenReturn("ViewHomepage-Pagelets");
        ContentEntryPointDefinition definition = mock(ContentEntryPointDefinition.class);
        when(definition.getPageletPipeline()).thenReturn(pipeline);
        PageletEntryPoint homepage = mock(PageletEntryPoint.class);
        when(homepage.getContentEntryPointDefinition()).thenReturn(definition);
        // anyMap in the stub above accepts whatever parameter map the executor builds from this
        // empty configuration.
        when(homepage.getConfigurationParametersAsMap()).thenReturn(Collections.emptyMap());
        ApplicationBOPageletPipelineExecutorFactory factory = new ApplicationBOPageletPipelineExecutorFactory();

        assertTrue(factory.isApplicable(application));
        // A business object that is not an ApplicationBO must be refused.
        assertFalse(factory.isApplicable(mock(BusinessObject.class)));
        ApplicationBOPageletPipelineExecutor executor = (ApplicationBOPageletPipelineExecutor)factory
                        .createExtension(application);

        assertEquals("PageletPipelineExecutor", executor.getExtensionID());
        List<Object> pagelets = new ArrayList<>();
        executor.getPagelets(homepage).forEachRemaining(pagelets::add);
        // Order is kept and the non-pagelet entry becomes null: teaser, null, banner.
        assertEquals(Arrays.asList(teaser, null, banner), pagelets);
    }
}
