// Stand-in for the host platform's function mapping a model element to its qualified name.
package com.cyrinor.component.pmc.internal.pagelet;

import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.google.common.base.Function;

public enum ReferenceableElement2QualifiedNameMapper implements Function<ReferenceableElement, String>
{
    INSTANCE;

    @Override
    public String apply(ReferenceableElement element)
    {
        return element == null ? null : element.getQualifiedName();
    }
}
