// Stand-in for the host platform's EMF factory of the core model elements.
package com.cyrinor.beehive.emf.core;

import com.cyrinor.beehive.emf.core.impl.CoreFactoryImpl;

import org.eclipse.emf.ecore.EFactory;

public interface CoreFactory extends EFactory
{
    CoreFactory eINSTANCE = CoreFactoryImpl.init();

    <T> ParameterValueBinding<T> createParameterValueBinding();
}
