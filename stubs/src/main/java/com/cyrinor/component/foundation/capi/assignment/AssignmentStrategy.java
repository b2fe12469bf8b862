// Stand-in for the host platform's strategy how objects of one type are assigned to context objects (and looked up).
package com.cyrinor.component.foundation.capi.assignment;

public interface AssignmentStrategy<F, A, D>
{
    /**
     * @return the lookup strategy for assignments from the given object (or any, if null) to the given context object
     */
    <L> L getAssignmentLookupStrategy(F from, Object to);
}
