// Stand-in for the host platform's assignment of a pagelet entry point to a context object within a view context.
package com.cyrinor.component.pmc.capi.viewcontext.assignment;

import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinitionInclusion;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;

public interface PageletEntryPointViewContextObjectAssignment<T>
                extends PageletEntryPointAssignment<T, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>
{
    ViewContext getViewContext();
}
