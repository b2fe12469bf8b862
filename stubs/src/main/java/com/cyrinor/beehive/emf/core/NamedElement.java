// Stand-in for the host platform's EMF model element that carries a name.
package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.ecore.EObject;

public interface NamedElement extends EObject
{
    String getName();

    void setName(String value);
}
