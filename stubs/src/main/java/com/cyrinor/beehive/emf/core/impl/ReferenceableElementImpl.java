// Stand-in for the host platform's EMF base implementation of an element referenceable by its qualified name.
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ReferenceableElement;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public abstract class ReferenceableElementImpl extends MinimalEObjectImpl.Container implements ReferenceableElement
{
    protected String name;

    protected String id;

    protected String qualifiedName;

    protected ReferenceableElementImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        return CorePackage.eINSTANCE.getReferenceableElement();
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
            eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.REFERENCEABLE_ELEMENT__NAME, oldName, name));
        }
    }

    @Override
    public String getId()
    {
        return id;
    }

    public void setId(String newId)
    {
        String oldId = id;
        id = newId;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.REFERENCEABLE_ELEMENT__ID, oldId, id));
        }
    }

    @Override
    public String getQualifiedName()
    {
        return qualifiedName;
    }

    public void setQualifiedName(String newQualifiedName)
    {
        String oldQualifiedName = qualifiedName;
        qualifiedName = newQualifiedName;
        if (eNotificationRequired())
        {
            eNotify(new ENotificationImpl(this, Notification.SET, CorePackage.REFERENCEABLE_ELEMENT__QUALIFIED_NAME,
                            oldQualifiedName, qualifiedName));
        }
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case CorePackage.REFERENCEABLE_ELEMENT__NAME:
                return getName();
            case CorePackage.REFERENCEABLE_ELEMENT__ID:
                return getId();
            case CorePackage.REFERENCEABLE_ELEMENT__QUALIFIED_NAME:
                return getQualifiedName();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            case CorePackage.REFERENCEABLE_ELEMENT__NAME:
                setName((String)newValue);
                return;
            case CorePackage.REFERENCEABLE_ELEMENT__ID:
                setId((String)newValue);
                return;
            case CorePackage.REFERENCEABLE_ELEMENT__QUALIFIED_NAME:
                setQualifiedName((String)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
            case CorePackage.REFERENCEABLE_ELEMENT__NAME:
                setName(null);
                return;
            case CorePackage.REFERENCEABLE_ELEMENT__ID:
                setId(null);
                return;
            case CorePackage.REFERENCEABLE_ELEMENT__QUALIFIED_NAME:
                setQualifiedName(null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case CorePackage.REFERENCEABLE_ELEMENT__NAME:
                return name != null;
            case CorePackage.REFERENCEABLE_ELEMENT__ID:
                return id != null;
            case CorePackage.REFERENCEABLE_ELEMENT__QUALIFIED_NAME:
                return qualifiedName != null;
        }
        return super.eIsSet(featureID);
    }
}
