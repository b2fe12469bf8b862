// Stand-in for the host platform's assignment of a pagelet to a pagelet entry point.
package com.cyrinor.component.pmc.capi.pagelet.assignment;

import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;

public interface PageletPageletEntryPointAssignment extends PageletAssignment<PageletEntryPoint>
{
}
