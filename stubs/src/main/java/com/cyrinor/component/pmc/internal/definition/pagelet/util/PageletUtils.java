// Stand-in for the host platform's pagelet model queries: which definitions extend or are included by which.
package com.cyrinor.component.pmc.internal.definition.pagelet.util;

import com.cyrinor.beehive.emf.core.NamedElementReference;
import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinitionInclusion;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointExtensionDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

public final class PageletUtils
{
    private PageletUtils()
    {
    }

    /**
     * @return the component (non-page) pagelet definitions of the repository that extend the entry point definition
     */
    public static Collection<PageletDefinition> getExtendingComponentDefinitions(ContentEntryPointDefinition definition,
                    PageletModelRepository repository)
    {
        return getExtendingDefinitions(definition, repository, false);
    }

    /**
     * @return the page pagelet definitions (page variants) of the repository that extend the page entry point definition
     */
    public static Collection<PageletDefinition> getExtendingPageVariantDefinitions(PageEntryPointDefinition definition,
                    PageletModelRepository repository)
    {
        return getExtendingDefinitions(definition, repository, true);
    }

    public static Collection<ComponentEntryPointDefinition> getExtendingSystemComponentEntryPointDefinitions(
                    PageletDefinition definition, PageletModelRepository repository)
    {
        return getExtendedEntryPoints(definition, repository::getComponentEntryPointDefinition, true);
    }

    public static Collection<ComponentEntryPointDefinition> getExtendingNonSystemComponentEntryPointDefinitions(
                    PageletDefinition definition, PageletModelRepository repository)
    {
        return getExtendedEntryPoints(definition, repository::getComponentEntryPointDefinition, false);
    }

    public static Collection<PageEntryPointDefinition> getExtendingSystemPageEntryPointDefinitions(
                    PageletDefinition definition, PageletModelRepository repository)
    {
        return getExtendedEntryPoints(definition, repository::getPageEntryPointDefinition, true);
    }

    public static Collection<PageEntryPointDefinition> getExtendingNonSystemPageEntryPointDefinitions(
                    PageletDefinition definition, PageletModelRepository repository)
    {
        return getExtendedEntryPoints(definition, repository::getPageEntryPointDefinition, false);
    }

    /**
     * @return the component entry point definitions included by the relation and found in the repository
     */
    public static Collection<ComponentEntryPointDefinition> getIncludedComponentEntryPointDefinitions(
                    ContextObjectRelation<ComponentEntryPointDefinition> relation, PageletModelRepository repository)
    {
        return getIncluded(relation, repository::getComponentEntryPointDefinition);
    }

    /**
     * @return the page entry point definitions included by the relation and found in the repository
     */
    public static Collection<PageEntryPointDefinition> getIncludedPageEntryPointDefinitions(
                    ContextObjectRelation<PageEntryPointDefinition> relation, PageletModelRepository repository)
    {
        return getIncluded(relation, repository::getPageEntryPointDefinition);
    }

    private static Collection<PageletDefinition> getExtendingDefinitions(ContentEntryPointDefinition definition,
                    PageletModelRepository repository, boolean pages)
    {
        List<PageletDefinition> result = new ArrayList<>();
        if (definition == null)
        {
            return result;
        }
        for (PageletDefinition pageletDefinition : repository.getPageletDefinitions())
        {
            if (pageletDefinition.isPage() != pages)
            {
                continue;
            }
            for (ContentEntryPointExtensionDefinition extension : pageletDefinition
                            .getContentEntryPointExtensionDefinitions())
            {
                NamedElementReference<ContentEntryPointDefinition> reference = extension
                                .getContentEntryPointDefinition();
                if (reference != null && definition.getQualifiedName().equals(reference.getReferencedName()))
                {
                    result.add(pageletDefinition);
                    break;
                }
            }
        }
        return result;
    }

    private static <T extends ContentEntryPointDefinition> Collection<T> getExtendedEntryPoints(
                    PageletDefinition definition, Function<String, T> lookup, boolean systemManaged)
    {
        List<T> result = new ArrayList<>();
        for (ContentEntryPointExtensionDefinition extension : definition.getContentEntryPointExtensionDefinitions())
        {
            NamedElementReference<ContentEntryPointDefinition> reference = extension.getContentEntryPointDefinition();
            T entryPoint = reference != null ? lookup.apply(reference.getReferencedName()) : null;
            if (entryPoint != null && entryPoint.isSystemManaged() == systemManaged)
            {
                result.add(entryPoint);
            }
        }
        return result;
    }

    private static <T extends ContentEntryPointDefinition> Collection<T> getIncluded(ContextObjectRelation<T> relation,
                    Function<String, T> lookup)
    {
        List<T> result = new ArrayList<>();
        for (ContentEntryPointDefinitionInclusion<T> inclusion : relation.getContentEntryPointDefinitionInclusions())
        {
            NamedElementReference<T> reference = inclusion.getContentEntryPointDefinition();
            T entryPoint = reference != null ? lookup.apply(reference.getReferencedName()) : null;
            if (entryPoint != null)
            {
                result.add(entryPoint);
            }
        }
        return result;
    }
}
