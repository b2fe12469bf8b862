// Stand-in for the host platform's pagelet model queries: which definitions extend or are included by which.
package com.cyrinor.component.pmc.internal.definition.pagelet.util;

import com.cyrinor.component.pmc.capi.definition.pagelet.ComponentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;

import java.util.Collection;

/**
 * Every query method here throws UnsupportedOperationException, so in this stub no extending or
 * included definitions can be looked up and any caller that reaches one fails at run time.
 */
public final class PageletUtils
{
    private PageletUtils()
    {
    }

    public static Collection<PageletDefinition> getExtendingComponentDefinitions(ContentEntryPointDefinition definition,
                    PageletModelRepository repository)
    {
        throw new UnsupportedOperationException("host engine");
    }

    public static Collection<PageletDefinition> getExtendingPageVariantDefinitions(PageEntryPointDefinition definition,
                    PageletModelRepository repository)
    {
        throw new UnsupportedOperationException("host engine");
    }

    public static Collection<ComponentEntryPointDefinition> getExtendingSystemComponentEntryPointDefinitions(
                    PageletDefinition definition, PageletModelRepository repository)
    {
        throw new UnsupportedOperationException("host engine");
    }

    public static Collection<ComponentEntryPointDefinition> getExtendingNonSystemComponentEntryPointDefinitions(
                    PageletDefinition definition, PageletModelRepository repository)
    {
        throw new UnsupportedOperationException("host engine");
    }

    public static Collection<PageEntryPointDefinition> getExtendingSystemPageEntryPointDefinitions(
                    PageletDefinition definition, PageletModelRepository repository)
    {
        throw new UnsupportedOperationException("host engine");
    }

    public static Collection<PageEntryPointDefinition> getExtendingNonSystemPageEntryPointDefinitions(
                    PageletDefinition definition, PageletModelRepository repository)
    {
        throw new UnsupportedOperationException("host engine");
    }

    public static Collection<ComponentEntryPointDefinition> getIncludedComponentEntryPointDefinitions(
                    ContextObjectRelation<ComponentEntryPointDefinition> relation, PageletModelRepository repository)
    {
        throw new UnsupportedOperationException("host engine");
    }

    public static Collection<PageEntryPointDefinition> getIncludedPageEntryPointDefinitions(
                    ContextObjectRelation<PageEntryPointDefinition> relation, PageletModelRepository repository)
    {
        throw new UnsupportedOperationException("host engine");
    }
}
