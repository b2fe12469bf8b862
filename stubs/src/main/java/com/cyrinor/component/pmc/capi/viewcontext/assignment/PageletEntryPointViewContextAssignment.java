// Stand-in for the host platform's (fallback) assignment of a pagelet entry point to a view context.
package com.cyrinor.component.pmc.capi.viewcontext.assignment;

import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinitionInclusion;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;

public interface PageletEntryPointViewContextAssignment
                extends PageletEntryPointAssignment<ViewContext, ContentEntryPointDefinitionInclusion<? extends ContentEntryPointDefinition>>
{
}
