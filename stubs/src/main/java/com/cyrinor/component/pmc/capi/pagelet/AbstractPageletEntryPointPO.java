// Stand-in for the host platform's persistent pagelet entry point, with its view context object assignments.
package com.cyrinor.component.pmc.capi.pagelet;

import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.beehive.orm.capi.common.ORMObject;
import com.cyrinor.component.pmc.capi.viewcontext.assignment.AbstractPageletEntryPointViewContextObjectAssignmentPO;

import java.util.Collection;

public interface AbstractPageletEntryPointPO extends PageletEntryPoint, ORMObject
{
    Collection<AbstractPageletEntryPointViewContextObjectAssignmentPO<? extends PersistentObject>> getPageletEntryPointViewContextObjectAssignmentPOs();
}
