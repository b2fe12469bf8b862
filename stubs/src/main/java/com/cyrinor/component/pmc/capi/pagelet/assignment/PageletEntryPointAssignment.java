// Stand-in for the host platform's assignment of a pagelet entry point to a context object (e.g. a product).
package com.cyrinor.component.pmc.capi.pagelet.assignment;

import com.cyrinor.beehive.core.capi.domain.Domain;
import com.cyrinor.component.foundation.capi.assignment.Assignment;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.pagelet.PageletEntryPoint;

/**
 * @param <T> the type of the context object
 * @param <M> the type of the model element (inclusion) the assignment is made for
 */
public interface PageletEntryPointAssignment<T, M> extends Assignment<PageletEntryPoint, T>
{
    String getUUID();

    Domain getDomain();

    PageletEntryPoint getPageletEntryPoint();

    /**
     * @return the qualified name of the model element (inclusion) the assignment is made for
     */
    String getDefinitionQualifiedName();

    M getModelElement();

    ContextObjectRelation<?> getContextObjectRelation();
}
