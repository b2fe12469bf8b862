// Stand-in for the host platform's content entry point (slot, placeholder) that an overriding placeholder can override.
package com.cyrinor.component.pmc.capi.pagelet.template.overriding;

import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletAssignment;

public interface OverridableContentEntryPoint<T>
{
    /**
     * @return the own assignment with the given id, that an overriding placeholder's assignment copies, or null
     */
    PageletAssignment<?> getOriginalAssignmentById(String id);
}
