// Stand-in for the host platform's factory of the type aliases of an overridden model element.
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.BaseElement;

import java.util.Collection;

public interface TypeAliasFactory<T extends BaseElement>
{
    /**
     * @return whether the aliases apply in the current application context
     */
    boolean isApplicable();

    Collection<TypeAliasCtnr<T>> getTypeAliases();
}
