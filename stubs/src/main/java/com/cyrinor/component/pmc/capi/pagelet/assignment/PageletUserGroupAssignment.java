// Stand-in for the host platform's assignment of a pagelet to a user group.
package com.cyrinor.component.pmc.capi.pagelet.assignment;

public interface PageletUserGroupAssignment
{
}
