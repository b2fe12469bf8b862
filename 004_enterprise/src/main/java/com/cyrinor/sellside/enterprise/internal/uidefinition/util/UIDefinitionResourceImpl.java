package com.cyrinor.sellside.enterprise.internal.uidefinition.util;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;

/**
 * <!-- begin-user-doc -->
 * The <b>Resource </b> associated with the package.
 * <!-- end-user-doc -->
 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.util.UIDefinitionResourceFactoryImpl
 * @generated
 */
public class UIDefinitionResourceImpl extends XMIResourceImpl
{
    /**
     * Creates an instance of the resource.
     * <!-- begin-user-doc -->
     * <!-- end-user-doc -->
     * @param uri the URI of the new resource.
     * @generated
     */
    public UIDefinitionResourceImpl(URI uri)
    {
        super(uri);
    }

} //UIDefinitionResourceImpl
