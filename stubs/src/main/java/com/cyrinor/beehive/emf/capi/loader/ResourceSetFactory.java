// Stand-in for the host platform's factory of the EMF resource sets into which model files are loaded.
package com.cyrinor.beehive.emf.capi.loader;

import org.eclipse.emf.ecore.resource.ResourceSet;

public interface ResourceSetFactory
{
    ResourceSet createResourceSet();
}
