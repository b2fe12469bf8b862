/*
 * Checks that the pipelet runs one assignment lookup per context object relation extension and
 * gathers the from side of every assignment into "PageletEntryPoints". Setup registers an
 * AssignmentStrategyProvider whose strategy for the repository's site hands out one shared lookup
 * mock. That mock remembers the last qualified name set on it and answers getAssignments from
 * assignmentsByExtension by that name. So the pipelet must set the extension's ID before it asks
 * for the assignments of that extension. After each test the naming registry is cleared.
 */
package com.cyrinor.sellside.pmc.pipelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.isNull;
import static org.mockito.Mockito.doAnswer;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.verify;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.foundation.capi.assignment.AssignmentStrategy;
import com.cyrinor.component.foundation.capi.assignment.AssignmentStrategyProvider;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelationExtension;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignmentLookupStrategy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/**
 * Raw and unchecked casts are needed because the generic lookup and assignment types are mocked
 * through their raw classes.
 */
@SuppressWarnings({ "unchecked", "rawtypes", "deprecation" })
class LookupPageletEntryPointsByContextObjectRelationExtensionsTest
{
    private final PageletEntryPointAssignmentLookupStrategy<Object> lookup = mock(
                    PageletEntryPointAssignmentLookupStrategy.class);

    // Keyed by extension ID; an ID with no entry yields an empty list from the lookup.
    private final Map<String, List<PageletEntryPointAssignment>> assignmentsByExtension = new HashMap<>();

    private final Domain site = mock(Domain.class);

    private final Domain repository = mock(Domain.class);

    private final String product = "product";

    @BeforeEach
    void registerLookup()
    {
        when(repository.getSite()).thenReturn(site);
        AssignmentStrategy strategy = mock(AssignmentStrategy.class);
        // Any call with a null first argument returns the shared lookup, whatever the second
        // argument is.
        when(strategy.getAssignmentLookupStrategy(isNull(), any())).thenReturn(lookup);
        AssignmentStrategyProvider provider = mock(AssignmentStrategyProvider.class);
        // The strategy is found only for the repository's site with PageletEntryPoint and String;
        // any other arguments give null from the mock.
        when(provider.getAssignmentStrategy(site, PageletEntryPoint.class, String.class)).thenReturn(strategy);
        NamingMgr.register(AssignmentStrategyProvider.class, provider);

        // A holder that the two answers share; it holds the qualified name set most recently, so
        // getAssignments follows the order of calls.
        AtomicReference<String> extension = new AtomicReference<>();
        doAnswer(i -> {
            extension.set(i.getArgument(0));
            return null;
        }).when(lookup).setSearchParameterDefinitionQualifiedName(any());
        when(lookup.getAssignments()).thenAnswer(
                        i -> assignmentsByExtension.getOrDefault(extension.get(), Collections.emptyList()));
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    private static ContextObjectRelationExtension extension(String id)
    {
        ContextObjectRelationExtension extension = mock(ContextObjectRelationExtension.class);
        when(extension.getId()).thenReturn(id);
        return extension;
    }

    private static PageletEntryPointAssignment assignment(PageletEntryPoint from)
    {
        PageletEntryPointAssignment assignment = mock(PageletEntryPointAssignment.class);
        when(assignment.getFrom()).thenReturn(from);
        return assignment;
    }

    // The extensions are typed as Object so a test can pass any collection as input; the
    // repository and context object are the same in every call.
    private PipelineDictionary dict(Object extensions)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ContextObjectRelationExtensions", extensions);
        dict.put("RepositoryDomain", repository);
        dict.put("ContextObject", product);
        return dict;
    }

    @Test
    void entryPointsOfAllExtensionsAreCollectedInOrder() throws PipeletExecutionException
    {
        PageletEntryPoint detail = mock(PageletEntryPoint.class);
        PageletEntryPoint teaser = mock(PageletEntryPoint.class);
        PageletEntryPoint banner = mock(PageletEntryPoint.class);
        // detail is assigned under both extensions, so the expected result checks that duplicates
        // are kept rather than merged.
        assignmentsByExtension.put("app:product.Detail", Arrays.asList(assignment(detail), assignment(teaser)));
        assignmentsByExtension.put("app:product.Banner", Arrays.asList(assignment(banner), assignment(detail)));
        PipelineDictionary dict = dict(Arrays.asList(extension("app:product.Detail"), extension("app:product.Banner")));

        assertEquals(Pipelet.PIPELET_NEXT, new LookupPageletEntryPointsByContextObjectRelationExtensions().execute(dict));

        // The expected order is the assignments of Detail (detail, teaser), then those of Banner
        // (banner, detail). The output is copied into a list so that any collection type compares
        // by order.
        assertEquals(Arrays.asList(detail, teaser, banner, detail), new ArrayList<>(dict.get("PageletEntryPoints")));
        // verify expects exactly one call, so the context object and repository are set once on
        // the lookup even though two extensions are looked up.
        verify(lookup).setSearchParameterTo(product);
        verify(lookup).setSearchParameterDomain(repository);
    }

    @Test
    void noEntryPointFoundIsAnErrorAndMissingInputFails() throws PipeletExecutionException
    {
        // The only extension has no assignments, so the lookup finds nothing.
        PipelineDictionary dict = dict(Collections.singletonList(extension("app:product.Unknown")));

        // An empty result gives the error transition and leaves the output key unset.
        assertEquals(Pipelet.PIPELET_ERROR, new LookupPageletEntryPointsByContextObjectRelationExtensions().execute(dict));
        assertFalse(dict.containsKey("PageletEntryPoints"));

        // Without a context object, the pipelet throws instead of returning a transition.
        dict.remove("ContextObject");
        assertThrows(PipeletExecutionException.class,
                        () -> new LookupPageletEntryPointsByContextObjectRelationExtensions().execute(dict));
    }
}
