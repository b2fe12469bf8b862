// Stand-in for the host platform's assignment of a pagelet to a placeholder.
package com.cyrinor.component.pmc.capi.pagelet.assignment;

import com.cyrinor.component.pmc.capi.pagelet.Placeholder;

public interface PageletPlaceholderAssignment extends PageletAssignment<Placeholder>
{
}
