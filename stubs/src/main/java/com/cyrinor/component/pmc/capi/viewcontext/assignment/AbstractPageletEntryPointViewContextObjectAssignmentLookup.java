// Stand-in for the host platform's lookup of the entry point assignments of a context object within a view context.
package com.cyrinor.component.pmc.capi.viewcontext.assignment;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinitionInclusion;
import com.cyrinor.component.pmc.capi.model.PageletModelRepository;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignmentLookupStrategy;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;

import java.util.Collection;

/**
 * Holds the search parameters; the query itself is the host's ORM work ({@link #getAssignments()}).
 */
public abstract class AbstractPageletEntryPointViewContextObjectAssignmentLookup<T>
                implements PageletEntryPointAssignmentLookupStrategy<T>
{
    protected T to;

    protected Domain domain;

    protected ViewContext viewContext;

    protected String definitionQualifiedName;

    protected PageletModelRepository pageletModel;

    @Override
    public void setSearchParameterTo(T to)
    {
        this.to = to;
    }

    @Override
    public void setSearchParameterDomain(Domain domain)
    {
        this.domain = domain;
    }

    public void setSearchParameterViewContext(ViewContext viewContext)
    {
        this.viewContext = viewContext;
    }

    @Override
    public void setSearchParameterDefinitionQualifiedName(String definitionQualifiedName)
    {
        this.definitionQualifiedName = definitionQualifiedName;
    }

    public void setSearchParameterPageletModel(PageletModelRepository pageletModel)
    {
        this.pageletModel = pageletModel;
    }

    @Override
    public abstract Collection<? extends PageletEntryPointAssignment<T, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>> getAssignments();
}
