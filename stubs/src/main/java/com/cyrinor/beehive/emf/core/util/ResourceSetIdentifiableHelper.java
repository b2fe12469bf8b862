// Stand-in for the host platform's helper that splits qualified names of the form "resourceSetId:id".
package com.cyrinor.beehive.emf.core.util;

import com.cyrinor.beehive.emf.core.ReferenceableElement;

public enum ResourceSetIdentifiableHelper
{
    INSTANCE;

    private static final char SEPARATOR = ':';

    /**
     * @return the resource set id in front of the first ':' of the qualified name, or null where there is none
     */
    public String getResourceSetId(String qualifiedName)
    {
        if (qualifiedName == null)
        {
            return null;
        }
        int index = qualifiedName.indexOf(SEPARATOR);
        return index < 0 ? null : qualifiedName.substring(0, index);
    }

    /**
     * @return the resource set id of the element's qualified name
     */
    public String getResourceSetId(ReferenceableElement element)
    {
        return getResourceSetId(element.getQualifiedName());
    }

    /**
     * @return the qualified name without its leading "resourceSetId:" part
     */
    public String removeResourceSetId(String qualifiedName)
    {
        if (qualifiedName == null)
        {
            return null;
        }
        int index = qualifiedName.indexOf(SEPARATOR);
        return index < 0 ? qualifiedName : qualifiedName.substring(index + 1);
    }
}
