// Stand-in for the host platform's assignment of a pagelet to a slot.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;

public interface SlotPageletAssignment extends PageletAssignment<Slot>
{
}
