/*
 * Tests the pipelet that reads the entry point, application and model repository from the pipeline
 * dictionary and puts an iterator of pagelets under "Pagelets". Without a pagelet pipeline on the
 * entry point definition, the pagelets come from the assignments valid at the working date. With a
 * pipeline and assignments disabled, the pipeline's "Pagelets" result supplies them. With
 * assignments enabled, the pipeline receives the assignments and returns a filtered set. Setup
 * installs a real pipeline executor extension around a mocked PipelineExecutor and starts a
 * request carrying the working date and a CurrentDomain. The tests verify both the resulting
 * pagelets and the parameters handed to the pipeline.
 */
package com.cyrinor.sellside.pmc.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.anyMap;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineExecutor;
import com.cyrinor.beehive.core.capi.pipeline.PipelineResult;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameter;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.cyrinor.component.pmc.capi.sharing.ContentSharingHelper;
import com.cyrinor.sellside.pmc.PmcHost;
import com.cyrinor.sellside.pmc.capi.modelrepository.ApplicationBOPageletModelRepository;
import com.cyrinor.sellside.pmc.capi.rendering.pipeline.ApplicationBOPageletPipelineExecutor;
import com.cyrinor.sellside.pmc.capi.rendering.pipeline.ApplicationBOPageletPipelineExecutorImpl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.mockito.ArgumentCaptor;

@SuppressWarnings({ "unchecked", "rawtypes" })
class GetPageletsOfPageletEntryPointTest
{
    private final Date date = new Date(1_000_000L);

    private final Domain contentRepository = mock(Domain.class);

    private final Application application = mock(Application.class);

    // Declared as the general repository type but mocked as the application-specific one; the
    // pipelet receives it from the dictionary.
    private final PageletModelRepository repository = mock(ApplicationBOPageletModelRepository.class);

    private final PipelineExecutor pipelines = mock(PipelineExecutor.class);

    private final PageEntryPointDefinition definition = mock(PageEntryPointDefinition.class);

    private final PageletEntryPoint homepage = mock(PageletEntryPoint.class);

    @BeforeEach
    void startRequest()
    {
        PmcHost.install();
        ApplicationBO applicationBO = mock(ApplicationBO.class);
        // A real executor implementation wraps the mocked PipelineExecutor, so pipeline calls end
        // in pipelines.executePipeline, where they can be stubbed and verified.
        when(applicationBO.getExtension(ApplicationBOPageletPipelineExecutor.class)).thenReturn(
                        new ApplicationBOPageletPipelineExecutorImpl("PageletPipelineExecutor", applicationBO, pipelines));
        Request request = PmcHost.startRequest(applicationBO);
        request.putObject("redsys_workingdate", date);
        PipelineDictionary requestDictionary = new PipelineDictionaryImpl();
        requestDictionary.put("CurrentDomain", contentRepository);
        // The request dictionary supplies CurrentDomain; the second test expects it to be
        // forwarded to the pipeline.
        when(request.getPipelineDictionary()).thenReturn(requestDictionary);
        ContentSharingHelper sharing = PmcHost.sharing(contentRepository);
        when(PmcHost.SHARING_HELPERS.get(application)).thenReturn(sharing);

        when(homepage.isPage()).thenReturn(true);
        when(homepage.getUUID()).thenReturn("pep-uuid");
        when(homepage.getDefinitionQualifiedName()).thenReturn("app:Homepage");
        when(homepage.getContentEntryPointDefinition()).thenReturn(definition);
        // Both routes to the definition, from the entry point and through the repository, return
        // the same mock, so pageletPipeline's stubs apply whichever route the pipelet takes.
        when(repository.getPageEntryPointDefinition("app:Homepage")).thenReturn(definition);
    }

    @AfterEach
    void clearHost()
    {
        PmcHost.clear();
    }

    private static PageletAssignment<PageletEntryPoint> assignment(Pagelet pagelet)
    {
        PageletAssignment<PageletEntryPoint> assignment = mock(PageletAssignment.class);
        when(assignment.getFrom()).thenReturn(pagelet);
        return assignment;
    }

    // Runs the pipelet on a dictionary holding the three inputs, checks that it returns 1, and
    // drains the resulting iterator into a list.
    private List<Object> pagelets() throws PipeletExecutionException
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("PageletEntryPoint", homepage);
        dict.put("Application", application);
        dict.put("PageletModelRepository", repository);
        assertEquals(1, new GetPageletsOfPageletEntryPoint().execute(dict));
        List<Object> pagelets = new ArrayList<>();
        ((Iterator<?>)dict.get("Pagelets")).forEachRemaining(pagelets::add);
        return pagelets;
    }

    // The referenced name "ViewHomepage-Pagelets" is expected to be split at the hyphen into
    // pipeline name and start node, as the executePipeline stub shows. The given map becomes the
    // dictionary of the pipeline's result.
    private void pageletPipeline(boolean assignmentsEnabled, Map<String, Object> result)
    {
        NamedElementReference pipeline = mock(NamedElementReference.class);
        when(pipeline.getReferencedName()).thenReturn("ViewHomepage-Pagelets");
        when(definition.getPageletPipeline()).thenReturn(pipeline);
        when(definition.isPageletAssignmentsEnabled()).thenReturn(assignmentsEnabled);
        PipelineDictionary dictionary = new PipelineDictionaryImpl();
        dictionary.putAll(result);
        PipelineResult pipelineResult = mock(PipelineResult.class);
        when(pipelineResult.getPipelineDictionary()).thenReturn(dictionary);
        when(pipelines.executePipeline(eq("ViewHomepage"), eq("Pagelets"), anyMap())).thenReturn(pipelineResult);
    }

    @Test
    void pageletsOfTheAssignmentsValidAtTheWorkingDate() throws PipeletExecutionException
    {
        Pagelet first = mock(Pagelet.class);
        Pagelet second = mock(Pagelet.class);
        Collection assignments = Arrays.asList(assignment(first), assignment(second));
        when(homepage.getPageletAssignments(date, contentRepository, repository)).thenReturn(assignments);

        // getPageletPipeline is not stubbed here, so the definition mock returns null and the
        // pagelets come from the assignments, in assignment order.
        assertEquals(Arrays.asList(first, second), pagelets());
    }

    @Test
    void pageletPipelineDeterminesThePageletsFromTheEntryPointsParameters() throws PipeletExecutionException
    {
        Pagelet chosen = mock(Pagelet.class);
        ConfigurationParameter headline = mock(ConfigurationParameter.class);
        when(headline.getValue()).thenReturn("Welcome");
        when(homepage.getConfigurationParametersAsMap()).thenReturn(Collections.singletonMap("Headline", headline));
        // The pipeline result mixes a Pagelet with a String; the expectation below shows
        // non-pagelet entries turn into null at the same position.
        pageletPipeline(false, Collections.singletonMap("Pagelets", Arrays.asList(chosen, "no pagelet")));

        assertEquals(Arrays.asList(chosen, null), pagelets());

        ArgumentCaptor<Map<String, Object>> parameters = ArgumentCaptor.forClass(Map.class);
        verify(pipelines).executePipeline(eq("ViewHomepage"), eq("Pagelets"), parameters.capture());
        assertSame(homepage, parameters.getValue().get("PageletEntryPoint"));
        assertEquals("pep-uuid", parameters.getValue().get("PageletEntryPointUUID"));
        // Each configuration parameter of the entry point is passed under its name with its value,
        // next to the fixed inputs checked below.
        assertEquals("Welcome", parameters.getValue().get("Headline"));
        assertEquals(date, parameters.getValue().get("Date"));
        assertEquals(Boolean.FALSE, parameters.getValue().get("StaticContext"));
        assertSame(contentRepository, parameters.getValue().get("CurrentDomain"));
    }

    @Test
    void pageletPipelineFiltersTheAssignmentsWhereAssignmentsAreEnabled() throws PipeletExecutionException
    {
        Pagelet kept = mock(Pagelet.class);
        PageletAssignment<PageletEntryPoint> keptAssignment = assignment(kept);
        Collection assignments = Arrays.asList(assignment(mock(Pagelet.class)), keptAssignment);
        when(homepage.getPageletAssignments(date, contentRepository, repository)).thenReturn(assignments);
        // With assignments enabled, the pipeline's "PageletAssignments" result decides which
        // assignments remain: here only keptAssignment out of two.
        pageletPipeline(true, Collections.singletonMap("PageletAssignments", Collections.singletonList(keptAssignment)));

        assertEquals(Collections.singletonList(kept), pagelets());

        ArgumentCaptor<Map<String, Object>> parameters = ArgumentCaptor.forClass(Map.class);
        verify(pipelines).executePipeline(eq("ViewHomepage"), eq("Pagelets"), parameters.capture());
        // The pipeline receives the very collection of assignments valid at the working date, not
        // a copy.
        assertSame(assignments, parameters.getValue().get("PageletAssignments"));
    }

    @Test
    void failingPipelineGivesNoPageletsAndMissingEntryPointFails() throws PipeletExecutionException
    {
        pageletPipeline(false, Collections.emptyMap());
        PipelineResult failed = mock(PipelineResult.class);
        when(failed.hasFinishedWithException()).thenReturn(true);
        // This later, broader stub overrides the one made in pageletPipeline, so every pipeline
        // run reports that it finished with an exception.
        when(pipelines.executePipeline(any(), any(), anyMap())).thenReturn(failed);

        // A failed pipeline yields an empty iterator rather than an exception.
        assertFalse(pagelets().iterator().hasNext());

        // An empty dictionary has no entry point, and the pipelet fails with
        // NoSuchElementException.
        assertThrows(NoSuchElementException.class,
                        () -> new GetPageletsOfPageletEntryPoint().execute(new PipelineDictionaryImpl()));
    }
}
