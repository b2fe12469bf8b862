// Stand-in for the host platform's EMF element operations: computes the qualified name of a model element.
package com.cyrinor.beehive.emf.core;

public final class ElementOperations
{
    private ElementOperations()
    {
    }

    /**
     * The qualified name of an element: its own qualified name where it is referenceable, else its name preceded
     * by the name of the registry it belongs to ("registry:name").
     */
    public static String calculateQualifiedName(NamedElement element)
    {
        if (element instanceof ReferenceableElement)
        {
            return ((ReferenceableElement)element).getQualifiedName();
        }
        if (element instanceof RegistryElement && ((RegistryElement<?>)element).getRegistry() != null)
        {
            return ((RegistryElement<?>)element).getRegistry().getName() + ':' + element.getName();
        }
        return element.getName();
    }
}
