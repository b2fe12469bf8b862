// Stand-in for the host platform's EMF element with a localized display group.
package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.ecore.EObject;

public interface GroupableElement extends EObject
{
    LocalizableString getDisplayGroup();
}
