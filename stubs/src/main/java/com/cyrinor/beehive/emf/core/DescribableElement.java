// Stand-in for the host platform's EMF element with a localized description.
package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.ecore.EObject;

public interface DescribableElement extends EObject
{
    LocalizableString getDescription();
}
