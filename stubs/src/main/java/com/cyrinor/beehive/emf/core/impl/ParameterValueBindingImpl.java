// Stand-in for the host platform's EMF implementation of a value bound to a named parameter.
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class ParameterValueBindingImpl<T> extends MinimalEObjectImpl.Container implements ParameterValueBinding<T>
{
    private String name;

    private String value;

    @Override
    protected EClass eStaticClass()
    {
        return CorePackage.eINSTANCE.getParameterValueBinding();
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String value)
    {
        this.name = value;
    }

    @Override
    public String getValue()
    {
        return value;
    }

    @Override
    public void setValue(String value)
    {
        this.value = value;
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case CorePackage.PARAMETER_VALUE_BINDING__NAME:
                return getName();
            case CorePackage.PARAMETER_VALUE_BINDING__VALUE:
                return getValue();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            case CorePackage.PARAMETER_VALUE_BINDING__NAME:
                setName((String)newValue);
                return;
            case CorePackage.PARAMETER_VALUE_BINDING__VALUE:
                setValue((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }
}
