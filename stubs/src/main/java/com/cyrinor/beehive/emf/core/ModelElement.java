// Stand-in for the host platform's EMF element that is the root of a model file.
package com.cyrinor.beehive.emf.core;

public interface ModelElement extends LocationElement
{
}
