// Stand-in for the host platform's EMF element that can be referenced by its qualified name ("resourceSet:id").
package com.cyrinor.beehive.emf.core;

public interface ReferenceableElement extends LocalReferenceableElement
{
    String getQualifiedName();
}
