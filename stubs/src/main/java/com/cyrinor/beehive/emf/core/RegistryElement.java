// Stand-in for the host platform's EMF model that is registered in an element registry.
package com.cyrinor.beehive.emf.core;

public interface RegistryElement<R extends ElementRegistry<?>> extends NamedElement
{
    R getRegistry();

    void setRegistry(R value);
}
