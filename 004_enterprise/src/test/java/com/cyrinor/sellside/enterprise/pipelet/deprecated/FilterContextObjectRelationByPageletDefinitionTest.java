/*
 * Tests a pipelet that keeps only those context object relations with an included content entry
 * point that matches a definition extending the given pagelet definition in the current
 * application's pagelet model. The model is reached through the CurrentApplicationBO variable of
 * the current AppContext. PageletUtils is mocked statically to return extending page definitions
 * for a page and component definitions otherwise. Matching compares each inclusion's referenced
 * name with the definitions' qualified names. Kept relations go to FilteredContextObjectRelations,
 * and a missing Site raises PipeletExecutionException.
 */
package com.cyrinor.sellside.enterprise.pipelet.deprecated;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.app.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinitionInclusion;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.internal.definition.pagelet.util.PageletUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

class FilterContextObjectRelationByPageletDefinitionTest
{
    private final PageletModelRepository pageletModel = mock(PageletModelRepository.class);

    @AfterEach
    void clearHost()
    {
        // Clears the AppContext set by a test so it does not leak into others.
        AppContextUtil.setCurrentAppContext(null);
    }

    /**
     * Builds a relation whose inclusions each reference one entry point by name; with no names it
     * has no inclusions and cannot match.
     */
    @SuppressWarnings("unchecked")
    private static ContextObjectRelation<?> relation(String... includedNames)
    {
        List<ContentEntryPointDefinitionInclusion<?>> inclusions = new ArrayList<>();
        for (String name : includedNames)
        {
            NamedElementReference<?> reference = mock(NamedElementReference.class);
            when(reference.getReferencedName()).thenReturn(name);
            ContentEntryPointDefinitionInclusion<?> inclusion = mock(ContentEntryPointDefinitionInclusion.class);
            doReturn(reference).when(inclusion).getContentEntryPointDefinition();
            inclusions.add(inclusion);
        }
        ContextObjectRelation<?> relation = mock(ContextObjectRelation.class);
        doReturn(inclusions).when(relation).getContentEntryPointDefinitionInclusions();
        return relation;
    }

    /**
     * The stubbed qualified name is what the pipelet compares with an inclusion's referenced name.
     */
    private static <T> List<T> definitions(Class<T> type, String qualifiedName)
    {
        T definition = mock(type);
        when(((com.cyrinor.beehive.emf.core.ReferenceableElement)definition).getQualifiedName()).thenReturn(qualifiedName);
        return Arrays.asList(definition);
    }

    /**
     * Site is present only because the pipelet requires it; the relations and the definition are
     * the inputs under test.
     */
    private PipelineDictionary dict(PageletDefinition definition, List<ContextObjectRelation<?>> relations)
    {
        PipelineDictionary dict = new PipelineDictionaryImpl();
        dict.put("Site", mock(Domain.class));
        dict.put("ContextObjectRelations", relations);
        dict.put("PageletDefinition", definition);
        return dict;
    }

    @Test
    void relationsIncludingAnExtendedEntryPointOfTheCurrentApplicationModelAreKept() throws Exception
    {
        ApplicationBO applicationBO = mock(ApplicationBO.class);
        when(applicationBO.getExtension(PageletModelRepository.class)).thenReturn(pageletModel);
        AppContext appContext = mock(AppContext.class);
        when(appContext.getVariable("CurrentApplicationBO")).thenReturn(applicationBO);
        AppContextUtil.setCurrentAppContext(appContext);
        PageletDefinition page = mock(PageletDefinition.class);
        // isPage picks the lookup: true uses page definitions, while the component mock keeps the
        // default false and uses component definitions.
        when(page.isPage()).thenReturn(true);
        PageletDefinition component = mock(PageletDefinition.class);
        ContextObjectRelation<?> product = relation("x.Page.product");
        ContextObjectRelation<?> both = relation("x.include.teaser", "x.Page.product");
        ContextObjectRelation<?> none = relation();
        // product matches the page definition, both matches either definition and none matches
        // nothing.
        List<ContextObjectRelation<?>> all = Arrays.asList(product, both, none);

        List<PageEntryPointDefinition> pages = definitions(PageEntryPointDefinition.class, "x.Page.product");
        List<ComponentEntryPointDefinition> includes = definitions(ComponentEntryPointDefinition.class, "x.include.teaser");

        // The static mock is scoped to this block, so PageletUtils is real again once the block
        // closes.
        try (MockedStatic<PageletUtils> host = mockStatic(PageletUtils.class))
        {
            host.when(() -> PageletUtils.getExtendingNonSystemPageEntryPointDefinitions(page, pageletModel)).thenReturn(pages);
            host.when(() -> PageletUtils.getExtendingNonSystemComponentEntryPointDefinitions(component, pageletModel))
                            .thenReturn(includes);

            PipelineDictionary dict = dict(page, all);
            assertEquals(1, new FilterContextObjectRelationByPageletDefinition().execute(dict));
            // Compared as a list, so kept relations come out in input order: the page keeps
            // product and both and drops none.
            assertEquals(Arrays.asList(product, both), new ArrayList<>(dict.<Collection<?>>get("FilteredContextObjectRelations")));
            dict = dict(component, all);
            new FilterContextObjectRelationByPageletDefinition().execute(dict);
            // For the component, only both has the teaser inclusion.
            assertEquals(Arrays.asList(both), new ArrayList<>(dict.<Collection<?>>get("FilteredContextObjectRelations")));
        }
    }

    @Test
    void missingSiteFails()
    {
        PipelineDictionary dict = dict(mock(PageletDefinition.class), new ArrayList<>());
        // No AppContext is set here; the missing Site alone is expected to raise
        // PipeletExecutionException.
        dict.remove("Site");
        assertThrows(PipeletExecutionException.class, () -> new FilterContextObjectRelationByPageletDefinition().execute(dict));
    }
}
