// Stand-in for the host platform's mapping of a source parameter (by name) to a target parameter (by name).
package com.cyrinor.component.pmc.capi.definition.pagelet;

public interface ParameterMappingDefinition<S, T>
{
    String getSource();

    String getTarget();
}
