// Stand-in for the host platform's EMF element that is loaded on demand by the EMF engine.
package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.ecore.EObject;

public interface LoadableElement extends EObject
{
}
