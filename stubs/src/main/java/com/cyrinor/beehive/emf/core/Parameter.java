// Stand-in for the host platform's EMF parameter declaration: name, Java type and whether it is optional.
package com.cyrinor.beehive.emf.core;

public interface Parameter extends NamedElement
{
    String getType();

    boolean isOptional();
}
