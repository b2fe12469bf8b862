// Stand-in for the host platform's functions over pagelet model objects (pagelet to definition, definition to name).
package com.cyrinor.component.pmc.capi.model;

import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageletDefinition;
import com.cyrinor.component.pmc.capi.pagelet.Pagelet;
import com.google.common.base.Function;

public enum PageletModelFunctions
{
    INSTANCE;

    public Function<Pagelet, PageletDefinition> getPagelet2PageletDefinitionMapper()
    {
        return pagelet -> pagelet == null ? null : pagelet.getPageletDefinition();
    }

    public Function<ReferenceableElement, String> getPageletDefinition2QualifiedNameMapper()
    {
        return definition -> definition == null ? null : definition.getQualifiedName();
    }
}
