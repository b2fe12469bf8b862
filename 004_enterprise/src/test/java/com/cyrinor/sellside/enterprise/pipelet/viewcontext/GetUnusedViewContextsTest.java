/*
 * Checks that GetUnusedViewContexts reads TargetObject, RepositoryDomain and an iterator of
 * ViewContexts from the pipeline dictionary. It is expected to put under ViewContextMap each view
 * context that still has inclusions without an assignment in the repository domain, mapped to
 * those inclusions. View contexts are mocks whose relation lists the given inclusions. Assignments
 * go into the stored map of a lookup registered for a site and a target object through helpers of
 * GetPageletEntryPointViewContextObjectAssignmentsTest. A second test expects a
 * PipeletExecutionException when no repository domain is given.
 */
package com.cyrinor.sellside.enterprise.pipelet.viewcontext;

import static com.cyrinor.sellside.enterprise.pipelet.viewcontext.GetPageletEntryPointViewContextObjectAssignmentsTest.assignment;
import static com.cyrinor.sellside.enterprise.pipelet.viewcontext.GetPageletEntryPointViewContextObjectAssignmentsTest.registerLookup;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinitionInclusion;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class GetUnusedViewContextsTest
{
    @AfterEach
    void clearHost()
    {
        // Drops whatever a test registered with NamingMgr so it cannot answer in the next test.
        NamingMgr.clear();
    }

    private static ContentEntryPointDefinitionInclusion<?> inclusion(String qualifiedName)
    {
        ContentEntryPointDefinitionInclusion<?> inclusion = mock(ContentEntryPointDefinitionInclusion.class);
        // Only the qualified name is stubbed, because the test's assignments refer to inclusions
        // by this name.
        when(inclusion.getQualifiedName()).thenReturn(qualifiedName);
        return inclusion;
    }

    private static ViewContext viewContext(ContentEntryPointDefinitionInclusion<?>... inclusions)
    {
        ContextObjectRelation<?> relation = mock(ContextObjectRelation.class);
        // doReturn avoids the type check that when(...).thenReturn(...) runs into with the
        // wildcard return type. The ArrayList copy gives a modifiable list, where Arrays.asList
        // alone is fixed size.
        doReturn(new ArrayList<>(Arrays.asList(inclusions))).when(relation).getContentEntryPointDefinitionInclusions();
        ViewContext viewContext = mock(ViewContext.class);
        doReturn(relation).when(viewContext).getContextObjectRelation();
        return viewContext;
    }

    @Test
    void inclusionsWithoutAssignmentInTheRepositoryDomainAreUnused() throws Exception
    {
        Domain site = mock(Domain.class);
        Domain content = mock(Domain.class);
        Domain shared = mock(Domain.class);
        // The lookup is registered for site, and content's site points there; shared gets no site.
        when(content.getSite()).thenReturn(site);
        PersistentObject category = mock(PersistentObject.class);
        GetPageletEntryPointViewContextObjectAssignmentsTest.Lookup lookup = registerLookup(site, category);
        ContentEntryPointDefinitionInclusion<?> header = inclusion("header");
        ContentEntryPointDefinitionInclusion<?> footer = inclusion("footer");
        ContentEntryPointDefinitionInclusion<?> teaser = inclusion("teaser");
        // There are four cases: partly has header assigned but not footer, unassigned has no
        // stored assignments, inherited is assigned only in shared, and used has its one inclusion
        // assigned in content.
        ViewContext partly = viewContext(header, footer);
        ViewContext unassigned = viewContext(teaser);
        ViewContext inherited = viewContext(inclusion("banner"));
        ViewContext used = viewContext(inclusion("main"));
        // The other assignment matches no inclusion of partly and is expected to change nothing.
        lookup.stored.put(partly, Arrays.asList(assignment("header", content),
                        assignment("other", content)));
        lookup.stored.put(inherited, Arrays.asList(assignment("banner", shared)));
        lookup.stored.put(used, Arrays.asList(assignment("main", content)));
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("TargetObject", category);
        dict.put("RepositoryDomain", content);
        dict.put("ViewContexts", Arrays.asList(partly, unassigned, inherited, used).iterator());

        assertEquals(1, new GetUnusedViewContexts().execute(dict));

        Map<ViewContext, List<?>> map = dict.get("ViewContextMap");
        // Keys come in iterator order, and used is left out because every inclusion it has is
        // assigned in content.
        assertEquals(Arrays.asList(partly, unassigned, inherited), new ArrayList<>(map.keySet()));
        assertEquals(Arrays.asList(footer), map.get(partly));
        assertEquals(Arrays.asList(teaser), map.get(unassigned));
        assertEquals(1, map.get(inherited).size(), "an assignment of a shared domain does not count");
    }

    @Test
    void missingRepositoryDomainFails()
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("TargetObject", mock(PersistentObject.class));
        assertThrows(PipeletExecutionException.class, () -> new GetUnusedViewContexts().execute(dict));
    }
}
