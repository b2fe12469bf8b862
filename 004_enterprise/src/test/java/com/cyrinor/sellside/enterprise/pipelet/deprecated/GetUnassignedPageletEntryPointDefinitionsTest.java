/*
 * Tests a pipelet that lists, for each context object relation, the included entry point
 * definitions that no assignment covers. The result is keyed by relation qualified name and maps
 * each definition's qualified name to its name. Included definitions come from static PageletUtils
 * lookups, page ones for page relations and component ones otherwise, given a repository whose
 * resource set IDs are the current application's cartridge names. An assignment counts only when
 * both its relation and its definition match. The pipelet returns 1 when something is left
 * unassigned and 2 when nothing is.
 */
package com.cyrinor.sellside.enterprise.pipelet.deprecated;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.mockito.ArgumentMatchers.any;
import static org.mockito.ArgumentMatchers.eq;
import static org.mockito.Mockito.doReturn;
import static org.mockito.Mockito.mock;
import static org.mockito.Mockito.mockStatic;
import static org.mockito.Mockito.when;

import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.domain.ApplicationType;
import com.cyrinor.beehive.core.capi.domain.CurrentApplicationProvider;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.internal.pipeline.PipelineDictionaryImpl;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.internal.definition.pagelet.util.PageletUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.mockito.MockedStatic;

class GetUnassignedPageletEntryPointDefinitionsTest
{
    /**
     * Collects the repository the pipelet passes to the page lookup so its resource set IDs can be
     * checked afterwards.
     */
    private final List<Object> repositories = new ArrayList<>();

    @AfterEach
    void clearHost()
    {
        // Removes the registered provider so it does not reach other tests.
        NamingMgr.clear();
    }

    /**
     * isPage selects whether page or component definitions are looked up for the relation.
     */
    private static ContextObjectRelation<?> relation(String qualifiedName, boolean page)
    {
        ContextObjectRelation<?> relation = mock(ContextObjectRelation.class);
        when(relation.getQualifiedName()).thenReturn(qualifiedName);
        when(relation.isPage()).thenReturn(page);
        return relation;
    }

    /**
     * Ties an entry point definition's qualified name to a relation; a null relation ties it to
     * none.
     */
    private static PageletEntryPointAssignment<?, ?> assignment(String definition, ContextObjectRelation<?> relation)
    {
        PageletEntryPoint entryPoint = mock(PageletEntryPoint.class);
        when(entryPoint.getDefinitionQualifiedName()).thenReturn(definition);
        PageletEntryPointAssignment<?, ?> assignment = mock(PageletEntryPointAssignment.class);
        when(assignment.getPageletEntryPoint()).thenReturn(entryPoint);
        doReturn(relation).when(assignment).getContextObjectRelation();
        return assignment;
    }

    /**
     * The qualified name becomes the inner map key and the name its value in the pipelet's output.
     */
    private static <T> T definition(Class<T> type, String qualifiedName, String name)
    {
        T definition = mock(type);
        when(((com.cyrinor.beehive.emf.core.ReferenceableElement)definition).getQualifiedName()).thenReturn(qualifiedName);
        when(((com.cyrinor.beehive.emf.core.NamedElement)definition).getName()).thenReturn(name);
        return definition;
    }

    @Test
    @SuppressWarnings("unchecked")
    void entryPointDefinitionsWithoutAssignmentAreListedPerRelation()
    {
        Application application = mock(Application.class);
        ApplicationType type = mock(ApplicationType.class);
        when(application.getApplicationType()).thenReturn(type);
        // These cartridge names are expected back as the repository's resource set IDs.
        when(type.getCartridgeNamesList()).thenReturn(Arrays.asList("app_sf_responsive"));
        CurrentApplicationProvider currentApplication = mock(CurrentApplicationProvider.class);
        when(currentApplication.get()).thenReturn(application);
        NamingMgr.register(CurrentApplicationProvider.class, currentApplication);
        GetUnassignedPageletEntryPointDefinitions pipelet = new GetUnassignedPageletEntryPointDefinitions();
        NamingMgr.injectMembers(pipelet);

        ContextObjectRelation<?> category = relation("x.Category", true);
        ContextObjectRelation<?> product = relation("x.Product", false);
        List<PageEntryPointDefinition> pages = Arrays.asList(definition(PageEntryPointDefinition.class, "x.Page.category", "Category"),
                        definition(PageEntryPointDefinition.class, "x.Page.brand", "Brand"));
        List<ComponentEntryPointDefinition> includes = Arrays.asList(definition(ComponentEntryPointDefinition.class, "x.include.product", "Product"));
        PipelineDictionary dict = new PipelineDictionaryImpl();
        // The brand assignment has no relation, so it does not cover brand under x.Category.
        dict.put("Assignments", Arrays.asList(assignment("x.Page.category", category), assignment("x.include.product", product),
                        assignment("x.Page.brand", null)));
        dict.put("ContextObjectRelations", Arrays.asList(category, product));

        try (MockedStatic<PageletUtils> host = mockStatic(PageletUtils.class))
        {
            // The repository is built inside the pipelet, so any() matches it, and the answer
            // records it before returning the two page definitions.
            host.when(() -> PageletUtils.getIncludedPageEntryPointDefinitions(eq((ContextObjectRelation<PageEntryPointDefinition>)category),
                            any())).thenAnswer(i -> {
                                repositories.add(i.getArgument(1));
                                return pages;
                            });
            // product is not a page relation, so the component lookup serves it.
            host.when(() -> PageletUtils.getIncludedComponentEntryPointDefinitions(
                            eq((ContextObjectRelation<ComponentEntryPointDefinition>)product), any())).thenReturn(includes);

            assertEquals(1, pipelet.execute(dict));
            Map<String, Map<String, String>> expected = new HashMap<>();
            // Category's own definition is assigned and product's only include is too, so just
            // x.Category with brand remains; relations with nothing left get no entry.
            expected.put("x.Category", Collections.singletonMap("x.Page.brand", "Brand"));
            assertEquals(expected, dict.get("UnassignedContextObjectRelations"));
            // The second output holds the same inner maps as a collection of values.
            assertEquals(new ArrayList<>(expected.values()), new ArrayList<>(dict.get("UnassignedPageletEntryPointDefinitions")));
            assertEquals(Arrays.asList("app_sf_responsive"), ((PageletModelRepository)repositories.get(0)).getResourceSetIds());

            dict.put("ContextObjectRelations", Arrays.asList(product));
            // With only product left, nothing is unassigned and the pipelet returns 2.
            assertEquals(2, pipelet.execute(dict), "no unassigned definition left");
        }
    }
}
