// Stand-in for the host platform's lookup of the entry point assignments of a context object.
package com.cyrinor.component.pmc.capi.pagelet.assignment;

import com.cyrinor.beehive.core.capi.domain.Domain;

import java.util.Collection;

public interface PageletEntryPointAssignmentLookupStrategy<T>
{
    void setSearchParameterTo(T to);

    void setSearchParameterDomain(Domain domain);

    void setSearchParameterDefinitionQualifiedName(String definitionQualifiedName);

    Collection<? extends PageletEntryPointAssignment<T, ?>> getAssignments();
}
