// Stand-in for the host platform's model element that may carry type aliases (the elements it overrides).
package com.cyrinor.component.pmc.capi.definition.pagelet;

import com.cyrinor.beehive.emf.core.BaseElement;

public interface TypeAliasCtnr<T extends BaseElement>
{
    void setTypeAliasFactory(TypeAliasFactory<T> factory);
}
