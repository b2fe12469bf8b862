/*
 * Checks that FilterViewContextsByPageletDefinition keeps the view contexts whose context object
 * relation includes an entry point definition that the given pagelet definition extends. Entry
 * points are matched by name. A page definition is expected to use PageletUtils' page entry point
 * lookup, and any other definition the component lookup. Both static lookups are stubbed through
 * mockStatic, only inside the test's try block. Inputs are PageletDefinition, ViewContexts and
 * PageletModelRepository, and the result is read from FilteredViewContexts.
 */
package com.cyrinor.sellside.enterprise.pipelet.pagelet;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinitionInclusion;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;
import com.cyrinor.component.pmc.internal.definition.pagelet.util.PageletUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.NoSuchElementException;

import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

class FilterViewContextsByPageletDefinitionTest
{
    /**
     * Passed in as PageletModelRepository; the static stubs match only calls with this instance.
     */
    private final PageletModelRepository pageletModel = mock(PageletModelRepository.class);

    @SuppressWarnings("unchecked")
    static ContextObjectRelation<?> relation(String... includedNames)
    {
        // Each inclusion references its entry point definition only by name, so the filter can
        // match only by comparing names.
        List<ContentEntryPointDefinitionInclusion<?>> inclusions = new ArrayList<>();
        for (String name : includedNames)
        {
            NamedElementReference<?> reference = mock(NamedElementReference.class);
            when(reference.getReferencedName()).thenReturn(name);
            ContentEntryPointDefinitionInclusion<?> inclusion = mock(ContentEntryPointDefinitionInclusion.class);
            // doReturn is used because the wildcard generic return types would not compile with
            // when(...).thenReturn.
            doReturn(reference).when(inclusion).getContentEntryPointDefinition();
            inclusions.add(inclusion);
        }
        ContextObjectRelation<?> relation = mock(ContextObjectRelation.class);
        doReturn(inclusions).when(relation).getContentEntryPointDefinitionInclusions();
        return relation;
    }

    private static ViewContext viewContext(String... includedNames)
    {
        ContextObjectRelation<?> relation = relation(includedNames);
        ViewContext viewContext = mock(ViewContext.class);
        doReturn(relation).when(viewContext).getContextObjectRelation();
        return viewContext;
    }

    static <T> List<T> definitions(Class<T> type, String... qualifiedNames)
    {
        List<T> definitions = new ArrayList<>();
        for (String name : qualifiedNames)
        {
            T definition = mock(type);
            // Assumes every requested type is a ReferenceableElement; any other type would throw
            // ClassCastException at this cast.
            when(((com.cyrinor.beehive.emf.core.ReferenceableElement)definition).getQualifiedName()).thenReturn(name);
            definitions.add(definition);
        }
        return definitions;
    }

    private Collection<ViewContext> filter(PageletDefinition definition, List<ViewContext> viewContexts) throws Exception
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("PageletDefinition", definition);
        dict.put("ViewContexts", viewContexts);
        dict.put("PageletModelRepository", pageletModel);
        assertEquals(1, new FilterViewContextsByPageletDefinition().execute(dict));
        // Copied into a list so the tests compare order as well as content.
        return new ArrayList<>(dict.<Collection<ViewContext>>get("FilteredViewContexts"));
    }

    @Test
    void viewContextsIncludingAnEntryPointTheDefinitionExtendsAreKept() throws Exception
    {
        PageletDefinition page = mock(PageletDefinition.class);
        // Only this definition is a page; the component mock's isPage is unstubbed and returns
        // false.
        when(page.isPage()).thenReturn(true);
        PageletDefinition component = mock(PageletDefinition.class);
        ViewContext product = viewContext("x.pagelet2-Page.product");
        // Includes both a component entry point and a page entry point, so both lookups are
        // expected to keep it.
        ViewContext category = viewContext("x.include.teaser", "x.pagelet2-Page.category");
        ViewContext teaser = viewContext("x.include.teaser");
        List<ViewContext> all = Arrays.asList(product, category, teaser);

        List<PageEntryPointDefinition> pages = definitions(PageEntryPointDefinition.class, "x.pagelet2-Page.category",
                        "x.pagelet2-Page.product");
        List<ComponentEntryPointDefinition> includes = definitions(ComponentEntryPointDefinition.class, "x.include.teaser");

        // The static stubs apply only within this block; closing the MockedStatic restores
        // PageletUtils for other tests.
        try (MockedStatic<PageletUtils> host = mockStatic(PageletUtils.class))
        {
            host.when(() -> PageletUtils.getExtendingNonSystemPageEntryPointDefinitions(page, pageletModel)).thenReturn(pages);
            host.when(() -> PageletUtils.getExtendingNonSystemComponentEntryPointDefinitions(component, pageletModel))
                            .thenReturn(includes);

            // The page extends both page entry points, so product and category stay and teaser is
            // dropped. The result keeps the input order (product first), not the order of the
            // definitions (category first).
            assertEquals(Arrays.asList(product, category), filter(page, all));
            // The component extends only the teaser include, so the two contexts that include it
            // are kept.
            assertEquals(Arrays.asList(category, teaser), filter(component, all));
        }
    }

    @Test
    void missingPageletModelRepositoryFails()
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("PageletDefinition", mock(PageletDefinition.class));
        dict.put("ViewContexts", new ArrayList<>());
        // PageletModelRepository is required; without it the pipelet is expected to throw
        // NoSuchElementException.
        assertThrows(NoSuchElementException.class, () -> new FilterViewContextsByPageletDefinition().execute(dict));
    }
}
