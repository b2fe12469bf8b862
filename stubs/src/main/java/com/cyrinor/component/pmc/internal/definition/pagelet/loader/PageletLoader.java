// Stand-in for the host platform's loader of pagelet model elements by qualified name, across all cartridges.
package com.cyrinor.component.pmc.internal.definition.pagelet.loader;

import com.cyrinor.component.pmc.capi.definition.pagelet.ContentEntryPointDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ContextObjectRelation;
import com.cyrinor.component.pmc.capi.definition.pagelet.PageEntryPointDefinition;

/**
 * Both methods always throw here, unlike the host's loader.
 */
public enum PageletLoader
{
    INSTANCE;

    /**
     * Loading the models is the host's EMF engine work.
     */
    public PageEntryPointDefinition getPageEntryPointDefinition(String qualifiedName)
    {
        throw new UnsupportedOperationException("host engine");
    }

    /**
     * Loading the models is the host's EMF engine work.
     */
    public <U extends ContentEntryPointDefinition> ContextObjectRelation<U> getContextObjectRelation(String qualifiedName)
    {
        throw new UnsupportedOperationException("host engine");
    }
}
