// Stand-in for the host platform's pagelet constraints of an entry point or placeholder: allowed types and pagelets.
package com.cyrinor.component.pmc.capi.constraint;

import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;

import java.util.Collection;

public interface PageletConstraintCtnr
{
    Collection<PageletDefinition> getPageletDefinitions();

    Collection<Pagelet> getPagelets();
}
