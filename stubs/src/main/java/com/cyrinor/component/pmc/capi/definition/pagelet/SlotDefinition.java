// Stand-in for the host platform's definition of a slot of a pagelet.
package com.cyrinor.component.pmc.capi.definition.pagelet;

public interface SlotDefinition extends ContentEntryPointDefinition, MultiplicityDefinition, TypeAliasCtnr<SlotDefinition>
{
    boolean isRemoteInclude();
}
