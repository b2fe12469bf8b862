// Stand-in for the host platform's function mapping a pagelet assignment to its pagelet.
package com.cyrinor.component.pmc.internal.pagelet;

import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;
import com.google.common.base.Function;

public enum PageletAssignment2PageletMapper implements Function<PageletAssignment<?>, Pagelet>
{
    INSTANCE;

    @Override
    public Pagelet apply(PageletAssignment<?> assignment)
    {
        return assignment == null ? null : assignment.getFrom();
    }
}
