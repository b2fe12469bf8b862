// Stand-in for the host platform's EMF registry that holds the models of one kind of a cartridge.
package com.cyrinor.beehive.emf.core;

import org.eclipse.emf.common.util.EList;

public interface ElementRegistry<E extends RegistryElement<?>> extends NamedElement, ModelElement, LoadableElement
{
    EList<E> getElements();

    EList<E> getOwnedElements();
}
