// Stand-in for the host platform's placeholder of a sharing domain that overrides a slot or placeholder's content.
package com.cyrinor.component.pmc.capi.pagelet.template.overriding;

import com.cyrinor.component.pmc.capi.pagelet.Placeholder;
import com.cyrinor.component.pmc.capi.pagelet.assignment.PageletPlaceholderAssignment;

import java.util.Collection;

public interface OverridingPlaceholder extends Placeholder
{
    Collection<PageletPlaceholderAssignment> getPageletAssignments();
}
