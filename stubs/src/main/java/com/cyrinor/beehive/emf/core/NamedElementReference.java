// Stand-in for the host platform's EMF reference to another model element by its qualified name.
package com.cyrinor.beehive.emf.core;

public interface NamedElementReference<T>
{
    String getReferencedName();
}
