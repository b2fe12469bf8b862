// Stand-in for the host platform's EMF engine: registers the model files of cartridges and looks up model elements.
package com.cyrinor.beehive.emf.capi.loader;

import java.io.File;
import java.util.Collection;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

public interface EMFEngine
{
    /**
     * Registers the model files found in the directory under the given registry name.
     */
    void registerModels(String registryName, File modelDirectory, EMFEngineRegistrationContext context);

    /**
     * @return the element of the given class with the qualified name among the models of the given type visible in
     *         the context, or null
     */
    EObject getReferencable(Class<?> modelType, EClass type, String qualifiedName, EMFEngineContext context);

    /**
     * @return all elements of the given class among the models of the given type visible in the context
     */
    <T extends EObject> Collection<T> getReferencableElements(Class<?> modelType, EClass type, EMFEngineContext context);
}
