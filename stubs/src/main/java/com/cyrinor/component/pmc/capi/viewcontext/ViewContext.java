// Stand-in for the host platform's view context: the entry point of the content shown for a kind of context object.
package com.cyrinor.component.pmc.capi.viewcontext;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.beehive.core.capi.domain.PersistentObject;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.pagelet.ConfigurationParameterCtnr;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;
import com.cyrinor.component.pmc.capi.viewcontext.assignment.PageletEntryPointViewContextAssignment;

import java.util.Collection;

public interface ViewContext extends ConfigurationParameterCtnr, PersistentObject
{
    String getId();

    @Override
    String getUUID();

    Domain getDomain();

    String getResourceSetId();

    String getDefinitionQualifiedName();

    ContextObjectRelation<?> getContextObjectRelation();

    /**
     * @return the entry point assigned as fallback for the inclusion with the given qualified name, or null
     */
    PageletEntryPoint getPageletEntryPointFallback(String inclusionQualifiedName);

    Collection<? extends PageletEntryPointViewContextAssignment> getPageletEntryPointViewContextAssignmentFallbacks();
}
