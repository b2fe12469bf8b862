// Stand-in for the host platform's EMF factory implementation of the core model elements.
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CoreFactory;
import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Only ParameterValueBinding can be created, and any other EClass makes create throw
 * IllegalArgumentException.
 */
public class CoreFactoryImpl extends EFactoryImpl implements CoreFactory
{
    public static CoreFactory init()
    {
        return new CoreFactoryImpl();
    }

    @Override
    public EObject create(EClass eClass)
    {
        if (eClass.getClassifierID() == CorePackage.PARAMETER_VALUE_BINDING)
        {
            return createParameterValueBinding();
        }
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }

    @Override
    public <T> ParameterValueBinding<T> createParameterValueBinding()
    {
        return new ParameterValueBindingImpl<T>();
    }
}
