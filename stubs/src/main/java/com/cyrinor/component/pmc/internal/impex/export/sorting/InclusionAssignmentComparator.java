// Stand-in for the host platform's order of entry point assignments by their inclusion in a view context.
package com.cyrinor.component.pmc.internal.impex.export.sorting;

import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletEntryPointAssignment;
import com.cyrinor.component.pmc.capi.viewcontext.ViewContext;

import java.util.Comparator;

/**
 * Ignores its view context and always throws, unlike the host's comparator.
 */
public class InclusionAssignmentComparator<T extends PageletEntryPointAssignment<?, ?>> implements Comparator<T>
{
    public InclusionAssignmentComparator(ViewContext viewContext)
    {
    }

    @Override
    public int compare(T a1, T a2)
    {
        throw new UnsupportedOperationException("host engine");
    }
}
