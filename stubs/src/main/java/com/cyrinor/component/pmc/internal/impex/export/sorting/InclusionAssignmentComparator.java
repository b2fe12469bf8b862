// Stand-in for the host platform's order of entry point assignments: by the position of their inclusion in the view context.
package com.cyrinor.component.pmc.internal.impex.export.sorting;

import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class InclusionAssignmentComparator<T extends PageletEntryPointAssignment<?, ?>> implements Comparator<T>
{
    private final List<?> inclusions;

    public InclusionAssignmentComparator(ViewContext viewContext)
    {
        ContextObjectRelation<?> relation = viewContext.getContextObjectRelation();
        this.inclusions = relation != null ? relation.getContentEntryPointDefinitionInclusions() : Collections.emptyList();
    }

    /**
     * Assignments whose inclusion is not one of the view context's come last.
     */
    @Override
    public int compare(T a1, T a2)
    {
        return Integer.compare(position(a1), position(a2));
    }

    private int position(T assignment)
    {
        int index = inclusions.indexOf(assignment.getModelElement());
        return index < 0 ? Integer.MAX_VALUE : index;
    }
}
