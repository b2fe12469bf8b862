// Stand-in for the host platform's persistent assignment of a pagelet entry point to a context object in a view context.
package com.cyrinor.component.pmc.capi.viewcontext.assignment;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;

public interface AbstractPageletEntryPointViewContextObjectAssignmentPO<T extends PersistentObject>
                extends PageletEntryPointViewContextObjectAssignment<T>, PersistentObject
{
}
