/*
 * Checks the pipeline node that renders a system-managed page named by its configured reference,
 * against mocked host services. In setup, the reference app_sf:page.search.pagelet2-Page resolves
 * to a definition, and the repository maps that definition to a system-managed definition in
 * app_custom. The page found for that definition has one assignment, whose pagelet has a render
 * pipeline and a template. One test follows the successful path into the template call and the
 * request's pipeline dictionary. Another covers the error pipeline for a missing page, for a page
 * with no visible pagelet, and for a failing error pipeline. The last covers a reference that
 * resolves to no system-managed definition.
 */
package com.cyrinor.sellside.pmc.capi.pipeline;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.times;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.capi.request.ServletResponse;
import com.cyrinor.beehive.core.capi.request.Session;
import com.cyrinor.beehive.core.capi.template.TemplateIdentifier;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.beehive.emf.core.Parameter;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterContainerOverloadingInfo;
import com.cyrinor.component.pmc.capi.pagelet.overriding.PageletView;
import com.cyrinor.component.pmc.capi.rendering.RenderEvent;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.ApplicationBORenderingExtension;
import com.cyrinor.sellside.pmc.capi.rendering.RenderExceptionCause;
import com.cyrinor.sellside.pmc.internal.rendering.page.PageEntryPointDefinitionReference;

import java.lang.reflect.Field;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.emf.ecore.EClass;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;
import org.mockito.MockedConstruction;

@SuppressWarnings({ "unchecked", "rawtypes" })
class RenderSystemPageTest
{
    // This working date is put into the request; the page's assignments are stubbed only for this
    // exact date, and the first test expects it under Date in the dictionary.
    private final Date date = new Date(1_000_000L);

    private final ApplicationBO applicationBO = mock(ApplicationBO.class);

    private final ApplicationBOPageletModelRepository repository = mock(ApplicationBOPageletModelRepository.class);

    private final Domain contentRepository = mock(Domain.class);

    private final PipelineExecutor applicationPipelines = mock(PipelineExecutor.class);

    private final ServletResponse response = mock(ServletResponse.class);

    private final PageletEntryPoint searchPage = mock(PageletEntryPoint.class);

    private final Pagelet resultPagelet = mock(Pagelet.class);

    private Request request;

    private RenderSystemPage node;

    @BeforeEach
    void loadPipeline() throws ReflectiveOperationException
    {
        // The host is installed before anything else, because the request and the service fields
        // stubbed below come from it; clearHost undoes this after each test.
        PmcHost.install();
        request = PmcHost.startRequest(applicationBO);
        // The working date is stored under redsys_workingdate, and the same object is later passed
        // to the assignment lookup.
        request.putObject("redsys_workingdate", date);
        when(request.getServletResponse()).thenReturn(response);
        when(request.getSession()).thenReturn(mock(Session.class));
        when(request.getLocale()).thenReturn(mock(LocaleInformation.class));
        when(applicationBO.getExtension(ApplicationBOPageletModelRepository.class)).thenReturn(repository);
        when(applicationBO.getExtension(ApplicationBORenderingExtension.class)).thenReturn(
                        mock(ApplicationBORenderingExtension.class));
        when(applicationBO.getApplicationType()).thenReturn(mock(com.cyrinor.beehive.core.capi.domain.ApplicationType.class));
        when(applicationBO.getPipelineExecutor()).thenReturn(applicationPipelines);
        when(PmcHost.SHARING.getContentRepositoryDomainByCurrentApplication()).thenReturn(contentRepository);
        when(PmcHost.RENDER_EVENTS.createRenderEvent(any(), any(), any())).thenReturn(mock(RenderEvent.class));
        // Each wrap call returns a new view mock with non-null overloading info, so code that
        // reads that info from the view gets a mock instead of null.
        when(PmcHost.PAGELET_VIEWS.wrap(any(), any())).thenAnswer(i -> {
            PageletView view = mock(PageletView.class);
            when(view.getOverloadingInfo()).thenReturn(mock(ParameterContainerOverloadingInfo.class));
            return view;
        });

        // the system page is defined by the application's model, an overriding cartridge replaces it
        EClass type = mock(EClass.class);
        PageEntryPointDefinition searchDefinition = mock(PageEntryPointDefinition.class);
        when(searchDefinition.getQualifiedName()).thenReturn("app_sf:page.search.pagelet2-Page");
        // The app_sf definition's eClass is the key for the referenced-element lookup below, which
        // returns the app_custom definition of that same class.
        when(searchDefinition.eClass()).thenReturn(type);
        PageEntryPointDefinition customDefinition = mock(PageEntryPointDefinition.class);
        when(customDefinition.getQualifiedName()).thenReturn("app_custom:page.search.pagelet2-Page");
        // Only the overriding definition is system-managed; the last test removes it by answering
        // null for the referenced element.
        when(customDefinition.isSystemManaged()).thenReturn(true);
        when(repository.getPageEntryPointDefinition("app_sf:page.search.pagelet2-Page")).thenReturn(searchDefinition);
        when(repository.getReferencedModelElement("app_sf:page.search.pagelet2-Page", type)).thenReturn(customDefinition);
        Parameter searchTerm = mock(Parameter.class);
        when(searchTerm.getName()).thenReturn("SearchTerm");
        // Both the page definition and the pagelet definition declare SearchTerm as their only
        // call parameter; the tests expect the input value shoes to appear under that name.
        when(customDefinition.getCallParameterDefinitions()).thenReturn(Collections.singletonList(searchTerm));
        when(searchPage.isPage()).thenReturn(true);
        // The entry point reports the overriding definition's name, which the repository maps back
        // to that same definition.
        when(searchPage.getDefinitionQualifiedName()).thenReturn("app_custom:page.search.pagelet2-Page");
        when(repository.getPageEntryPointDefinition("app_custom:page.search.pagelet2-Page")).thenReturn(customDefinition);

        // its one visible pagelet is rendered with its template after its render pipeline ran
        PageletAssignment<PageletEntryPoint> assignment = mock(PageletAssignment.class);
        // The rendered pagelet is the from side of the page's single assignment.
        when(assignment.getFrom()).thenReturn(resultPagelet);
        Collection assignments = Collections.singletonList(assignment);
        // Assignments are stubbed only for this date, domain and repository; with any other
        // arguments Mockito returns an empty collection.
        when(searchPage.getPageletAssignments(date, contentRepository, repository)).thenReturn(assignments);
        PageletDefinition resultDefinition = mock(PageletDefinition.class);
        when(resultPagelet.getDefinitionQualifiedName()).thenReturn("app_sf:pagelet.searchResult.pagelet2-Pagelet");
        when(repository.getPageletDefinition("app_sf:pagelet.searchResult.pagelet2-Pagelet")).thenReturn(resultDefinition);
        when(resultDefinition.getCallParameterDefinitions()).thenReturn(Collections.singletonList(searchTerm));
        // The template name search/SearchResult becomes the single constructor argument of the
        // TemplateIdentifier checked in the first test.
        NamedElementReference template = mock(NamedElementReference.class);
        when(template.getReferencedName()).thenReturn("search/SearchResult");
        when(resultDefinition.getRenderTemplate()).thenReturn(template);
        NamedElementReference renderPipeline = mock(NamedElementReference.class);
        when(renderPipeline.getReferencedName()).thenReturn("ViewSearchResult-Render");
        // The executor answers only for pipeline ViewSearchResult and start node Render, the two
        // halves of ViewSearchResult-Render. The Products entry of its result is what the first
        // test finds in the request's dictionary.
        when(resultDefinition.getRenderPipeline()).thenReturn(renderPipeline);
        PipelineExecutor pageletPipelines = mock(PipelineExecutor.class);
        com.cyrinor.beehive.core.capi.domain.Application application = mock(com.cyrinor.beehive.core.capi.domain.Application.class);
        when(application.getPipelineExecutor()).thenReturn(pageletPipelines);
        // Pagelet render pipelines run on the current application's executor, which is a separate
        // mock from the business object's executor used for the error pipeline.
        when(PmcHost.CURRENT_APPLICATION.get()).thenReturn(application);
        PipelineDictionary rendered = new PipelineDictionaryImpl();
        rendered.put("Products", "3 products");
        PipelineResult renderResult = mock(PipelineResult.class);
        when(renderResult.getPipelineDictionary()).thenReturn(rendered);
        when(pageletPipelines.executePipeline(eq("ViewSearchResult"), eq("Render"), anyMap())).thenReturn(renderResult);

        // injectMembers fills the node's injected dependencies; the page reference is then written
        // straight into its private configurationParameter field.
        node = new RenderSystemPage();
        NamingMgr.injectMembers(node);
        PageEntryPointDefinitionReference reference = new PageEntryPointDefinitionReference();
        reference.setReferenceString("app_sf:page.search.pagelet2-Page");
        Field parameter = RenderSystemPage.class.getDeclaredField("configurationParameter");
        parameter.setAccessible(true);
        parameter.set(node, reference);
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    // The node's input only supplies a parameter map, and each call builds a new map holding
    // SearchTerm.
    private static RenderSystemPage.Input input(String searchTerm)
    {
        Map<String, Object> parameters = new HashMap<>();
        parameters.put("SearchTerm", searchTerm);
        return () -> parameters;
    }

    @Test
    void systemPageOfTheOverridingModelIsRenderedWithItsPagelet() throws Exception
    {
        // The page is stubbed for the parts of app_custom:page.search.pagelet2-Page: ID
        // page.search.pagelet2-Page and cartridge app_custom, within the content repository. So
        // the lookup follows the overriding definition, not the referenced app_sf one.
        when(PmcHost.ENTRY_POINTS.getPageletEntryPointByID(contentRepository, "page.search.pagelet2-Page", "app_custom"))
                        .thenReturn(searchPage);

        // TemplateIdentifier constructions are intercepted only inside this block. Each one checks
        // that its arguments are just the template name, and constructed() lets the verify match
        // that exact instance.
        try (MockedConstruction<TemplateIdentifier> templates = mockConstruction(TemplateIdentifier.class,
                        (template, context) -> assertEquals(Collections.singletonList("search/SearchResult"),
                                        context.arguments())))
        {
            node.execute(input("shoes"));

            // The template runs with the servlet response and a null last argument.
            verify(PmcHost.TEMPLATES).executeTemplate(eq(templates.constructed().get(0)), any(), eq(response), isNull());
        }
        ArgumentCaptor<PipelineDictionary> dictionary = ArgumentCaptor.forClass(PipelineDictionary.class);
        // One dictionary is set on the request. It holds the pagelet, the SearchTerm call
        // parameter, the render pipeline's Products output, the working date and the request
        // itself.
        verify(request).setPipelineDictionary(dictionary.capture());
        assertSame(resultPagelet, dictionary.getValue().get("Pagelet"));
        assertEquals("shoes", dictionary.getValue().get("SearchTerm"));
        assertEquals("3 products", dictionary.getValue().get("Products"));
        assertEquals(date, dictionary.getValue().get("Date"));
        assertSame(request, dictionary.getValue().get("CurrentRequest"));
        // The page is registered with the page cache, and exactly four render events are fired
        // while rendering this one page and its pagelet.
        verify(PmcHost.PAGE_CACHE).registerObject(searchPage);
        verify(PmcHost.RENDER_EVENTS, times(4)).fireRenderEvent(any());
    }

    @Test
    void missingPageOrPageletGoesToTheErrorPipeline() throws Exception
    {
        PipelineResult ok = mock(PipelineResult.class);
        // The ViewPage-Error pipeline on the business object's executor is stubbed to succeed,
        // because hasFinishedWithException returns false until it is stubbed later.
        when(applicationPipelines.executePipeline(eq("ViewPage"), eq("Error"), anyMap())).thenReturn(ok);

        // No entry point is stubbed yet, so the page lookup gets null. The error pipeline then
        // receives the full ID app_custom:page.search.pagelet2-Page, the SearchTerm value and
        // cause RENDER_OBJECT_NOT_FOUND.
        node.execute(input("shoes"));

        ArgumentCaptor<Map<String, Object>> parameters = ArgumentCaptor.forClass(Map.class);
        verify(applicationPipelines).executePipeline(eq("ViewPage"), eq("Error"), parameters.capture());
        assertEquals("app_custom:page.search.pagelet2-Page", parameters.getValue().get("PageletEntryPointID"));
        assertEquals("shoes", parameters.getValue().get("SearchTerm"));
        assertEquals(RenderExceptionCause.Values.RENDER_OBJECT_NOT_FOUND,
                        ((RenderExceptionCause)parameters.getValue().get("RenderExceptionCause"))
                                        .value(RenderExceptionCause.Values.class));

        // a page without visible pagelet
        when(PmcHost.ENTRY_POINTS.getPageletEntryPointByID(contentRepository, "page.search.pagelet2-Page", "app_custom"))
                        .thenReturn(searchPage);
        // An empty assignment list leads to cause NO_VISIBLE_PAGELET_FOUND; the page's ID,
        // resource set and domain are stubbed as well for this run.
        when(searchPage.getPageletAssignments(date, contentRepository, repository)).thenReturn(Collections.emptyList());
        when(searchPage.getId()).thenReturn("page.search.pagelet2-Page");
        when(searchPage.getResourceSetId()).thenReturn("app_custom");
        when(searchPage.getDomain()).thenReturn(contentRepository);
        node.execute(input("shoes"));
        // The captor now holds both error calls, and getValue returns the parameters of the second
        // one.
        verify(applicationPipelines, times(2)).executePipeline(eq("ViewPage"), eq("Error"), parameters.capture());
        assertEquals(RenderExceptionCause.Values.NO_VISIBLE_PAGELET_FOUND,
                        ((RenderExceptionCause)parameters.getValue().get("RenderExceptionCause"))
                                        .value(RenderExceptionCause.Values.class));

        // a failing error pipeline fails the node
        when(ok.hasFinishedWithException()).thenReturn(true);
        // Once the error pipeline reports an exception, execute throws PipelineExecutionException.
        assertThrows(PipelineExecutionException.class, () -> node.execute(input("shoes")));
    }

    @Test
    void pageDefinitionThatIsNotSystemManagedFails()
    {
        // With no referenced element for any name and class, the reference cannot be resolved to a
        // system-managed definition, and execute throws.
        when(repository.getReferencedModelElement(any(), any())).thenReturn(null);

        assertThrows(PipelineExecutionException.class, () -> node.execute(input("shoes")));
    }
}
