// Stand-in for the host platform's EMF package implementation of the web-form model.
package com.cyrinor.beehive.emf.webform.impl;

import com.cyrinor.beehive.emf.webform.ValidatorDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class WebFormPackageDefinitionImpl extends EPackageImpl implements WebFormPackageDefinition
{
    private static boolean isInited = false;

    private EClass validatorEClass;

    private WebFormPackageDefinitionImpl()
    {
        super(eNS_URI);
    }

    /**
     * Creates, initializes and registers the package once; later calls return the registered package.
     */
    public static WebFormPackageDefinition init()
    {
        if (isInited)
        {
            return (WebFormPackageDefinition)EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
        }
        WebFormPackageDefinitionImpl thePackage = new WebFormPackageDefinitionImpl();
        isInited = true;
        thePackage.validatorEClass = thePackage.createEClass(0);
        thePackage.setName("webform");
        thePackage.setNsPrefix("webform");
        thePackage.setNsURI(eNS_URI);
        thePackage.initEClass(thePackage.validatorEClass, ValidatorDefinition.class, "Validator", !IS_ABSTRACT,
                        IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        thePackage.freeze();
        EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
        return thePackage;
    }

    @Override
    public EClass getValidator()
    {
        return validatorEClass;
    }
}
