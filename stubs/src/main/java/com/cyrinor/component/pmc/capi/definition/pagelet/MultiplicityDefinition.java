// Stand-in for the host platform's multiplicity of an entry point: whether it takes several pagelets, and how many.
package com.cyrinor.component.pmc.capi.definition.pagelet;

public interface MultiplicityDefinition
{
    boolean isMultiple();

    /**
     * @return the upper bound, 0 for unbounded
     */
    int getUpperBound();
}
