// Stand-in for the host platform's EMF package of the core model elements (names, registries, references).
package com.cyrinor.beehive.emf.core;

import com.cyrinor.beehive.emf.core.impl.CorePackageImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EPackage;

/**
 * Classifier IDs number the package's classes from zero, and feature IDs count within each class,
 * so ELEMENT_REGISTRY__ELEMENTS is 4 after its four inherited features.
 */
public interface CorePackage extends EPackage
{
    String eNAME = "core";

    String eNS_URI = "http://www.cyrinor.de/core/2010";

    String eNS_PREFIX = "core";

    CorePackage eINSTANCE = CorePackageImpl.init();

    int NAMED_ELEMENT = 0;

    int LOCATION_ELEMENT = 1;

    int MODEL_ELEMENT = 2;

    int LOADABLE_ELEMENT = 3;

    int ELEMENT_REGISTRY = 4;

    int REGISTRY_ELEMENT = 5;

    int LOCAL_REFERENCEABLE_ELEMENT = 6;

    int REFERENCEABLE_ELEMENT = 7;

    int PARAMETER_VALUE_BINDING = 8;

    int ELEMENT_REGISTRY__NAME = 0;

    int ELEMENT_REGISTRY__LOCATION = 1;

    int ELEMENT_REGISTRY__LOADED = 2;

    int ELEMENT_REGISTRY__LOADING = 3;

    int ELEMENT_REGISTRY__ELEMENTS = 4;

    int ELEMENT_REGISTRY__OWNED_ELEMENTS = 5;

    int ELEMENT_REGISTRY__FILE_EXTENSION = 6;

    int ELEMENT_REGISTRY__CARTRIDGE = 7;

    int REGISTRY_ELEMENT__NAME = 0;

    int REGISTRY_ELEMENT__REGISTRY = 1;

    int REFERENCEABLE_ELEMENT__NAME = 0;

    int REFERENCEABLE_ELEMENT__ID = 1;

    int REFERENCEABLE_ELEMENT__QUALIFIED_NAME = 2;

    int PARAMETER_VALUE_BINDING__NAME = 0;

    int PARAMETER_VALUE_BINDING__VALUE = 1;

    EClass getElementRegistry();

    EClass getRegistryElement();

    EClass getReferenceableElement();

    EClass getParameterValueBinding();
}
