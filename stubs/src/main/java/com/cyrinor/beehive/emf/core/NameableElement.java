// Stand-in for the host platform's EMF element with a localized display name.
package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.ecore.EObject;

public interface NameableElement extends EObject
{
    LocalizableString getDisplayName();
}
