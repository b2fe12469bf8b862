// Stand-in for the host platform's EMF package of the web-form model (its classes identify element kinds).
package com.cyrinor.beehive.emf.webform;

import com.cyrinor.beehive.emf.webform.impl.WebFormPackageDefinitionImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

public interface WebFormPackageDefinition extends EPackage
{
    String eNS_URI = "http://www.cyrinor.de/webform/2010";

    WebFormPackageDefinition eINSTANCE = WebFormPackageDefinitionImpl.init();

    EClass getValidator();
}
