// Stand-in for the host platform's definition of a component entry point (an include).
package com.cyrinor.component.pmc.capi.definition.pagelet;

public interface ComponentEntryPointDefinition extends ContentEntryPointDefinition, MultiplicityDefinition,
                TypeAliasCtnr<ComponentEntryPointDefinition>
{
    boolean isRemoteInclude();
}
