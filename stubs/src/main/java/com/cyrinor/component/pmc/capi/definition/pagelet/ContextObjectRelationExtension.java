// Stand-in for the host platform's extension of a context object relation, identified by its id.
package com.cyrinor.component.pmc.capi.definition.pagelet;

public interface ContextObjectRelationExtension
{
    String getId();
}
