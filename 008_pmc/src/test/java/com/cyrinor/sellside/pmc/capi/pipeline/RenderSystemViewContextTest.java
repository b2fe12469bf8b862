/*
 * Checks the node that renders a system view context. The configured reference
 * app_sf:viewcontext.product is resolved to a view context in the application's content
 * repository, and that context's relation names a pipeline that returns the page to render. Setup
 * uses a real system-managed lookup extension created by its factory, a real overrides cache map,
 * and mocked host services. The chosen page has no stubbed assignments, so rendering it ends in
 * the ViewViewContext-Error pipeline. One test follows that path; the other makes the view context
 * unknown, both for the rendering node and for the node that only returns the entry point.
 */
package com.cyrinor.sellside.pmc.capi.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObjectBOExtension;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.foundation.util.LRUHashMap;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.pagelet.AbstractPageletEntryPointPO;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.RenderExceptionCause;
import com.cyrinor.sellside.pmc.capi.rendering.systemmanaged.ApplicationBOLookupSystemManagedItem;
import com.cyrinor.sellside.pmc.internal.modelrepository.PageletModelRepositoryFilterForOverriding;
import com.cyrinor.sellside.pmc.internal.rendering.systemmanaged.ApplicationBOLookupSystemManagedItemFactory;
import com.cyrinor.sellside.pmc.internal.rendering.viewcontext.ContextObjectRelationReference;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

@SuppressWarnings({ "unchecked", "rawtypes" })
class RenderSystemViewContextTest
{
    private final ApplicationBO applicationBO = mock(ApplicationBO.class);

    private final ApplicationBOPageletModelRepository repository = mock(ApplicationBOPageletModelRepository.class);

    private final Domain contentRepository = mock(Domain.class);

    private final PipelineExecutor pipelines = mock(PipelineExecutor.class);

    private final ViewContext productView = mock(ViewContext.class);

    // Mocked from the abstract persistent class, so the object is an instance of both that class
    // and PageletEntryPoint.
    private final PageletEntryPoint productPage = mock(AbstractPageletEntryPointPO.class);

    // Every ViewViewContext-Error call returns this result; it is never stubbed to report an
    // exception, so the error pipeline counts as successful.
    private final PipelineResult errorResult = mock(PipelineResult.class);

    private RenderSystemViewContext node;

    @BeforeEach
    void loadPipeline() throws ReflectiveOperationException
    {
        PmcHost.install();
        Request request = PmcHost.startRequest(applicationBO);
        // The working date is set, but no assignments are stubbed for the page, so the assignment
        // lookup returns Mockito's empty collection.
        request.putObject("redsys_workingdate", new java.util.Date(1_000L));
        when(request.getServletResponse()).thenReturn(mock(ServletResponse.class));
        ApplicationType type = mock(ApplicationType.class);
        when(type.getID()).thenReturn("b2c");
        when(applicationBO.getApplicationType()).thenReturn(type);
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(repository);
        when(applicationBO.getPipelineExecutor()).thenReturn(pipelines);
        // A real LRU map with capacity 100 is registered under the cache name, and it is cleared
        // through the filter's own accessor before the test runs.
        when(applicationBO.getNamedObject("PageletModelOverridesCache")).thenReturn(
                        new LRUHashMap<String, Map<String, String>>("PageletModelOverridesCache", 100));
        PageletModelRepositoryFilterForOverriding.getCache(applicationBO).clear();
        // The lookup extension is not a mock: the real factory creates it after injectMembers has
        // filled the factory's dependencies.
        ApplicationBOLookupSystemManagedItemFactory lookups = new ApplicationBOLookupSystemManagedItemFactory();
        NamingMgr.injectMembers(lookups);
        when(applicationBO.getExtension(ApplicationBOLookupSystemManagedItem.class)).thenReturn(
                        (ApplicationBOLookupSystemManagedItem)lookups.createExtension(applicationBO));
        // A mocked Application is the persistent object behind the business object. The content
        // repository is stubbed both for it and for the current application, so either lookup
        // gives the same domain.
        Application application = mock(Application.class);
        PersistentObjectBOExtension persistent = mock(PersistentObjectBOExtension.class);
        when(persistent.getPersistentObject()).thenReturn(application);
        when(applicationBO.getExtension(PersistentObjectBOExtension.class)).thenReturn(persistent);
        when(PmcHost.SHARING.getContentRepositoryDomainByApplication(application)).thenReturn(contentRepository);
        when(PmcHost.SHARING.getContentRepositoryDomainByCurrentApplication()).thenReturn(contentRepository);
        when(PmcHost.RENDER_EVENTS.createRenderEvent(any(), any(), any())).thenReturn(mock(RenderEvent.class));
        when(pipelines.executePipeline(eq("ViewViewContext"), eq("Error"), anyMap())).thenReturn(errorResult);

        // the system view context of the products, whose pipeline determines the page to show
        ContextObjectRelation relation = mock(ContextObjectRelation.class);
        // The relation is system-managed and names ViewProduct-PageletEntryPoint, which matches
        // the executor stub below for pipeline ViewProduct at start node PageletEntryPoint.
        when(relation.getQualifiedName()).thenReturn("app_sf:viewcontext.product");
        when(relation.isSystemManaged()).thenReturn(true);
        NamedElementReference pipeline = mock(NamedElementReference.class);
        when(pipeline.getReferencedName()).thenReturn("ViewProduct-PageletEntryPoint");
        when(relation.getPageletEntryPointPipeline()).thenReturn(pipeline);
        when(repository.getContextObjectRelation("app_sf:viewcontext.product")).thenReturn(relation);
        when(productView.getContextObjectRelation()).thenReturn(relation);
        when(productView.getUUID()).thenReturn("vc-uuid");
        // The view context is found from the two parts of the reference, ID viewcontext.product
        // and cartridge app_sf, within the content repository.
        when(PmcHost.VIEW_CONTEXTS.getViewContextByID("viewcontext.product", "app_sf", contentRepository))
                        .thenReturn(productView);
        // The pipeline's result dictionary returns the page under the key PageletEntryPoint.
        PipelineDictionary determined = new PipelineDictionaryImpl();
        determined.put("PageletEntryPoint", productPage);
        PipelineResult pipelineResult = mock(PipelineResult.class);
        when(pipelineResult.getPipelineDictionary()).thenReturn(determined);
        when(pipelines.executePipeline(eq("ViewProduct"), eq("PageletEntryPoint"), anyMap())).thenReturn(pipelineResult);
        when(productPage.isPage()).thenReturn(true);
        // With ID page.product.pagelet2-Page and resource set app_sf, the first test expects
        // app_sf:page.product.pagelet2-Page, the cartridge and ID joined by a colon, as the
        // error's ViewContextID.
        when(productPage.getId()).thenReturn("page.product.pagelet2-Page");
        when(productPage.getResourceSetId()).thenReturn("app_sf");
        when(productPage.getDomain()).thenReturn(contentRepository);
        // Any definition name gets a bare definition mock, so the page's definition lookup never
        // returns null.
        when(repository.getPageEntryPointDefinition(any())).thenReturn(mock(PageEntryPointDefinition.class));

        // The reference is written straight into the private configurationParameter field after
        // injectMembers has run.
        node = new RenderSystemViewContext();
        NamingMgr.injectMembers(node);
        ContextObjectRelationReference reference = new ContextObjectRelationReference();
        reference.setReferenceString("app_sf:viewcontext.product");
        Field parameter = RenderSystemViewContext.class.getDeclaredField("configurationParameter");
        parameter.setAccessible(true);
        parameter.set(node, reference);
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    // The only parameter is Product, and the first test expects it to reach the view context's
    // pipeline.
    private static RenderSystemViewContext.Input input(Object product)
    {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("Product", product);
        return () -> parameters;
    }

    // Verifies that the error pipeline ran exactly calls times, and returns the parameters of the
    // last call.
    private Map<String, Object> errorParameters(int calls)
    {
        ArgumentCaptor<Map<String, Object>> parameters = ArgumentCaptor.forClass(Map.class);
        verify(pipelines, times(calls)).executePipeline(eq("ViewViewContext"), eq("Error"), parameters.capture());
        return parameters.getValue();
    }

    @Test
    void viewContextsPipelineChoosesThePageThatIsRendered() throws Exception
    {
        node.execute(input("product-1"));

        ArgumentCaptor<Map<String, Object>> parameters = ArgumentCaptor.forClass(Map.class);
        // The view context's pipeline receives the view context and the node's own Product
        // parameter.
        verify(pipelines).executePipeline(eq("ViewProduct"), eq("PageletEntryPoint"), parameters.capture());
        assertSame(productView, parameters.getValue().get("ViewContext"));
        assertEquals("product-1", parameters.getValue().get("Product"));
        // the chosen page was rendered: it has no visible pagelet, which the error pipeline is told
        verify(PmcHost.PAGE_CACHE).registerObject(productPage);
        // errorParameters(1) also confirms that the error pipeline ran exactly once for this
        // rendering.
        assertEquals("app_sf:page.product.pagelet2-Page", errorParameters(1).get("ViewContextID"));
        assertEquals(RenderExceptionCause.Values.NO_VISIBLE_PAGELET_FOUND,
                        ((RenderExceptionCause)errorParameters(1).get("RenderExceptionCause"))
                                        .value(RenderExceptionCause.Values.class));
    }

    @Test
    void unknownViewContextGoesToTheErrorPipeline() throws Exception
    {
        // The content repository's domain name is expected back on the error cause below.
        when(contentRepository.getDomainName()).thenReturn("inSPIRED-Content");
        when(PmcHost.VIEW_CONTEXTS.getViewContextByID("viewcontext.product", "app_sf", contentRepository))
                        .thenReturn(null);

        // The unknown view context is reported under the reference's qualified ID, and the error
        // pipeline runs exactly once.
        node.execute(input("product-1"));

        assertEquals("app_sf:viewcontext.product", errorParameters(1).get("ViewContextID"));
        assertEquals("inSPIRED-Content",
                        ((RenderExceptionCause)errorParameters(1).get("RenderExceptionCause")).getRenderObjectDomainName());

        // the same for the node that only determines the entry point
        GetPageletEntryPointFromSystemViewContext lookup = new GetPageletEntryPointFromSystemViewContext();
        // The entry point node gets the same injection and the same reference as the rendering
        // node.
        NamingMgr.injectMembers(lookup);
        Field parameter = GetPageletEntryPointFromSystemViewContext.class.getDeclaredField("configurationParameter");
        parameter.setAccessible(true);
        ContextObjectRelationReference reference = new ContextObjectRelationReference();
        reference.setReferenceString("app_sf:viewcontext.product");
        parameter.set(lookup, reference);
        // With an empty parameter map and the view context still unknown, this node throws
        // PipelineExecutionException.
        assertThrows(PipelineExecutionException.class, () -> lookup.execute(() -> Collections.emptyMap()));
    }
}
