// Stand-in for the host platform's EMF model element that knows the location it was loaded from.
package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.ecore.EObject;

public interface LocationElement extends EObject
{
}
