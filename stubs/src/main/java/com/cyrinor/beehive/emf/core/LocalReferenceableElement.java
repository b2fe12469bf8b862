// Stand-in for the host platform's EMF element that can be referenced by its id within its model.
package com.cyrinor.beehive.emf.core;

public interface LocalReferenceableElement extends NamedElement
{
    String getId();
}
