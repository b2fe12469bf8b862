// Stand-in for the host platform's EMF base implementation of a model registered in an element registry.
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.RegistryElement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public abstract class RegistryElementImpl<R extends ElementRegistry<?>> extends MinimalEObjectImpl.Container
                implements RegistryElement<R>
{
    protected String name;

    protected R registry;

    protected RegistryElementImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        return CorePackage.eINSTANCE.getRegistryElement();
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String newName)
    {
        String oldName = name;
        name = newName;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.REGISTRY_ELEMENT__NAME, oldName, name));
        }
    }

    @Override
    public R getRegistry()
    {
        return registry;
    }

    @Override
    public void setRegistry(R newRegistry)
    {
        R oldRegistry = registry;
        registry = newRegistry;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.REGISTRY_ELEMENT__REGISTRY, oldRegistry,
                            registry));
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case CorePackage.REGISTRY_ELEMENT__NAME:
                return getName();
            case CorePackage.REGISTRY_ELEMENT__REGISTRY:
                return getRegistry();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            case CorePackage.REGISTRY_ELEMENT__NAME:
                setName((String)newValue);
                return;
            case CorePackage.REGISTRY_ELEMENT__REGISTRY:
                setRegistry((R)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
            case CorePackage.REGISTRY_ELEMENT__NAME:
                setName(null);
                return;
            case CorePackage.REGISTRY_ELEMENT__REGISTRY:
                setRegistry(null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case CorePackage.REGISTRY_ELEMENT__NAME:
                return name != null;
            case CorePackage.REGISTRY_ELEMENT__REGISTRY:
                return registry != null;
        }
        return super.eIsSet(featureID);
    }
}
