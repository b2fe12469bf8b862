// Stand-in for the host platform's EMF base implementation of a registry holding the models of a cartridge.
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.RegistryElement;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;
import org.eclipse.emf.ecore.util.InternalEList;

public abstract class ElementRegistryImpl<E extends RegistryElement<?>> extends MinimalEObjectImpl.Container
                implements ElementRegistry<E>
{
    protected String name;

    protected String location;

    protected boolean loaded;

    protected boolean loading;

    protected EList<E> elements;

    protected EList<E> ownedElements;

    protected String fileExtension;

    protected String cartridge;

    protected ElementRegistryImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        return CorePackage.eINSTANCE.getElementRegistry();
    }

    @Override
    public String getName()
    {
        return name;
    }

    @Override
    public void setName(String newName)
    {
        name = newName;
    }

    @SuppressWarnings("unchecked")
    @Override
    public EList<E> getElements()
    {
        if (elements == null)
        {
            elements = new EObjectResolvingEList<E>((Class<E>)(Class<?>)RegistryElement.class, this,
                            CorePackage.ELEMENT_REGISTRY__ELEMENTS);
        }
        return elements;
    }

    @SuppressWarnings("unchecked")
    @Override
    public EList<E> getOwnedElements()
    {
        if (ownedElements == null)
        {
            ownedElements = new EObjectContainmentEList.Resolving<E>((Class<E>)(Class<?>)RegistryElement.class, this,
                            CorePackage.ELEMENT_REGISTRY__OWNED_ELEMENTS);
        }
        return ownedElements;
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        if (featureID == CorePackage.ELEMENT_REGISTRY__OWNED_ELEMENTS)
        {
            return ((InternalEList<?>)getOwnedElements()).basicRemove(otherEnd, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case CorePackage.ELEMENT_REGISTRY__NAME:
                return name;
            case CorePackage.ELEMENT_REGISTRY__LOCATION:
                return location;
            case CorePackage.ELEMENT_REGISTRY__LOADED:
                return loaded;
            case CorePackage.ELEMENT_REGISTRY__LOADING:
                return loading;
            case CorePackage.ELEMENT_REGISTRY__ELEMENTS:
                return getElements();
            case CorePackage.ELEMENT_REGISTRY__OWNED_ELEMENTS:
                return getOwnedElements();
            case CorePackage.ELEMENT_REGISTRY__FILE_EXTENSION:
                return fileExtension;
            case CorePackage.ELEMENT_REGISTRY__CARTRIDGE:
                return cartridge;
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            case CorePackage.ELEMENT_REGISTRY__NAME:
                name = (String)newValue;
                return;
            case CorePackage.ELEMENT_REGISTRY__LOCATION:
                location = (String)newValue;
                return;
            case CorePackage.ELEMENT_REGISTRY__LOADED:
                loaded = (Boolean)newValue;
                return;
            case CorePackage.ELEMENT_REGISTRY__LOADING:
                loading = (Boolean)newValue;
                return;
            case CorePackage.ELEMENT_REGISTRY__ELEMENTS:
                getElements().clear();
                getElements().addAll((Collection<? extends E>)newValue);
                return;
            case CorePackage.ELEMENT_REGISTRY__OWNED_ELEMENTS:
                getOwnedElements().clear();
                getOwnedElements().addAll((Collection<? extends E>)newValue);
                return;
            case CorePackage.ELEMENT_REGISTRY__FILE_EXTENSION:
                fileExtension = (String)newValue;
                return;
            case CorePackage.ELEMENT_REGISTRY__CARTRIDGE:
                cartridge = (String)newValue;
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case CorePackage.ELEMENT_REGISTRY__NAME:
                return name != null;
            case CorePackage.ELEMENT_REGISTRY__LOCATION:
                return location != null;
            case CorePackage.ELEMENT_REGISTRY__LOADED:
                return loaded;
            case CorePackage.ELEMENT_REGISTRY__LOADING:
                return loading;
            case CorePackage.ELEMENT_REGISTRY__ELEMENTS:
                return elements != null && !elements.isEmpty();
            case CorePackage.ELEMENT_REGISTRY__OWNED_ELEMENTS:
                return ownedElements != null && !ownedElements.isEmpty();
            case CorePackage.ELEMENT_REGISTRY__FILE_EXTENSION:
                return fileExtension != null;
            case CorePackage.ELEMENT_REGISTRY__CARTRIDGE:
                return cartridge != null;
        }
        return super.eIsSet(featureID);
    }
}
