// Stand-in for the host platform's definition of a page entry point (a page type).
package com.cyrinor.component.pmc.capi.definition.pagelet;

public interface PageEntryPointDefinition extends ContentEntryPointDefinition, TypeAliasCtnr<PageEntryPointDefinition>
{
}
