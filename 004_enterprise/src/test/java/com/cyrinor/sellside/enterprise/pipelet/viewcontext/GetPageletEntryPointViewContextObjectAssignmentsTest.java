/*
 * Checks the pipelet that maps each view context to the pagelet entry point assignments found for
 * a target object, keeping only contexts that have assignments and sorting each list with an
 * InclusionAssignmentComparator. The AssignmentStrategyProvider in NamingMgr answers for the
 * content domain's site with a strategy whose lookup is a Lookup. The Lookup records the domain,
 * target and view context of each search and answers from its stored map. While the pipelet runs,
 * every comparator it constructs is intercepted: its first constructor argument is recorded and it
 * orders by qualified name.
 */
package com.cyrinor.sellside.enterprise.pipelet.viewcontext;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockConstruction;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.foundation.capi.assignment.AssignmentStrategy;
import com.cyrinor.component.foundation.capi.assignment.AssignmentStrategyProvider;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.pmc.capi.viewcontext.assignment.AbstractPageletEntryPointViewContextObjectAssignmentLookup;
import com.cyrinor.component.pmc.internal.impex.export.sorting.InclusionAssignmentComparator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedConstruction;

@SuppressWarnings({"unchecked", "rawtypes"})
class GetPageletEntryPointViewContextObjectAssignmentsTest
{
    /**
     * The host's ORM lookup: the assignments stored per view context (for the searched object and domain).
     */
    static class Lookup extends AbstractPageletEntryPointViewContextObjectAssignmentLookup<PersistentObject>
    {
        /**
         * Holds the assignments per view context. A context with no entry gets an empty list.
         */
        final Map<ViewContext, List> stored = new HashMap<>();

        /**
         * Holds one [domain, target, view context] list per getAssignments call, read from the
         * inherited fields at call time, in call order.
         */
        final List<Object> searches = new ArrayList<>();

        @Override
        public Collection getAssignments()
        {
            searches.add(Arrays.asList(domain, to, viewContext));
            return stored.getOrDefault(viewContext, Collections.emptyList());
        }
    }

    @AfterEach
    void clearHost()
    {
        NamingMgr.clear();
    }

    static Lookup registerLookup(Domain site, PersistentObject target)
    {
        Lookup lookup = new Lookup();
        AssignmentStrategy strategy = mock(AssignmentStrategy.class);
        // The lookup is returned only for a null first argument and this target object.
        when(strategy.getAssignmentLookupStrategy(null, target)).thenReturn(lookup);
        AssignmentStrategyProvider provider = mock(AssignmentStrategyProvider.class);
        // The strategy is matched on the site, not the content domain, so the pipelet must go from
        // the content domain to its site.
        when(provider.getAssignmentStrategy(eq(site), eq(PageletEntryPoint.class), any(Class.class))).thenReturn(strategy);
        NamingMgr.register(AssignmentStrategyProvider.class, provider);
        return lookup;
    }

    static PageletEntryPointAssignment assignment(String inclusion, Domain domain)
    {
        PageletEntryPointAssignment assignment = mock(PageletEntryPointAssignment.class);
        when(assignment.getDefinitionQualifiedName()).thenReturn(inclusion);
        when(assignment.getDomain()).thenReturn(domain);
        return assignment;
    }

    @Test
    void viewContextsWithAssignmentsMapToTheirAssignmentsInInclusionOrder() throws Exception
    {
        Domain content = mock(Domain.class);
        Domain site = mock(Domain.class);
        when(content.getSite()).thenReturn(site);
        PersistentObject product = mock(PersistentObject.class);
        Lookup lookup = registerLookup(site, product);
        ViewContext detail = mock(ViewContext.class);
        ViewContext empty = mock(ViewContext.class);
        ViewContext teaser = mock(ViewContext.class);
        PageletEntryPointAssignment second = assignment("b", content);
        PageletEntryPointAssignment first = assignment("a", content);
        // Stored as "b" then "a" so that the sort becomes visible.
        lookup.stored.put(detail, Arrays.asList(second, first));
        // teaser has one assignment, and nothing is stored for empty.
        lookup.stored.put(teaser, Arrays.asList(first));
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("ContentRepositoryDomain", content);
        // ViewContexts is an Iterator, walked as teaser, empty, detail.
        dict.put("ViewContexts", Arrays.asList(teaser, empty, detail).iterator());
        dict.put("TargetObject", product);
        List<Object> orderedIn = new ArrayList<>();

        try (MockedConstruction<InclusionAssignmentComparator> order = mockConstruction(InclusionAssignmentComparator.class, (cmp, c) -> {
            orderedIn.add(c.arguments().get(0));
            // This orders by qualified name, so "a" comes before "b".
            when(cmp.compare(any(), any())).thenAnswer(i -> ((PageletEntryPointAssignment)i.getArgument(0)).getDefinitionQualifiedName()
                            .compareTo(((PageletEntryPointAssignment)i.getArgument(1)).getDefinitionQualifiedName()));
        }))
        {
            // The interception is active only inside this block.
            assertEquals(1, new GetPageletEntryPointViewContextObjectAssignments().execute(dict));
        }

        Map<ViewContext, List> map = dict.get("PageletEntryPointViewContextObjectAssignmentMap");
        // The keys keep the walk order and empty is dropped, so the map is ordered and holds only
        // contexts with assignments.
        assertEquals(Arrays.asList(teaser, detail), new ArrayList<>(map.keySet()));
        assertEquals(Arrays.asList(first, second), map.get(detail));
        // Exactly two comparators were made, for teaser and detail, and none for empty.
        assertEquals(Arrays.asList(teaser, detail), orderedIn);
        // The second search was for empty, with the content domain (not its site) and the target,
        // so every context is searched, including empty ones.
        assertEquals(Arrays.asList(content, product, empty), lookup.searches.get(1));

        // Without TargetObject the pipelet throws PipeletExecutionException.
        dict.remove("TargetObject");
        assertThrows(PipeletExecutionException.class, () -> new GetPageletEntryPointViewContextObjectAssignments().execute(dict));
    }
}
