// Stand-in for the host platform's EMF element operations: computes the qualified name of a model element.
package com.cyrinor.beehive.emf.core;

public final class ElementOperations
{
    private ElementOperations()
    {
    }

    /**
     * @return the qualified name of a referenceable element, else the element's name
     */
    public static String calculateQualifiedName(NamedElement element)
    {
        return element instanceof ReferenceableElement ? ((ReferenceableElement)element).getQualifiedName()
                        : element.getName();
    }
}
