// Stand-in for the host platform's EMF package implementation of the core model: builds its classes and features.
package com.cyrinor.beehive.emf.core.impl;

import com.cyrinor.beehive.emf.core.CoreFactory;
import com.cyrinor.beehive.emf.core.CorePackage;
import com.cyrinor.beehive.emf.core.ElementRegistry;
import com.cyrinor.beehive.emf.core.LoadableElement;
import com.cyrinor.beehive.emf.core.LocalReferenceableElement;
import com.cyrinor.beehive.emf.core.LocationElement;
import com.cyrinor.beehive.emf.core.ModelElement;
import com.cyrinor.beehive.emf.core.NamedElement;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.core.ReferenceableElement;
import com.cyrinor.beehive.emf.core.RegistryElement;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.ETypeParameter;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * Builds the core EMF metamodel once: init creates the package, fills in its classes and features,
 * freezes it and registers it under eNS_URI, and later calls return the registered instance.
 * createPackageContents must run before initializePackageContents, which reaches each class's own
 * features by position while the IDs given at creation also count inherited ones. Of the nine
 * classes, only ParameterValueBinding is left non-abstract.
 */
public class CorePackageImpl extends EPackageImpl implements CorePackage
{
    private static boolean isInited = false;

    private EClass namedElementEClass;

    private EClass locationElementEClass;

    private EClass modelElementEClass;

    private EClass loadableElementEClass;

    private EClass elementRegistryEClass;

    private EClass registryElementEClass;

    private EClass localReferenceableElementEClass;

    private EClass referenceableElementEClass;

    private EClass parameterValueBindingEClass;

    private CorePackageImpl()
    {
        super(eNS_URI, CoreFactory.eINSTANCE);
    }

    /**
     * Creates, initializes and registers the package once; later calls return the registered package.
     */
    public static CorePackage init()
    {
        if (isInited)
        {
            return (CorePackage)EPackage.Registry.INSTANCE.getEPackage(eNS_URI);
        }
        CorePackageImpl thePackage = new CorePackageImpl();
        isInited = true;
        thePackage.createPackageContents();
        thePackage.initializePackageContents();
        thePackage.freeze();
        EPackage.Registry.INSTANCE.put(eNS_URI, thePackage);
        return thePackage;
    }

    @Override
    public EClass getElementRegistry()
    {
        return elementRegistryEClass;
    }

    @Override
    public EClass getRegistryElement()
    {
        return registryElementEClass;
    }

    @Override
    public EClass getReferenceableElement()
    {
        return referenceableElementEClass;
    }

    @Override
    public EClass getParameterValueBinding()
    {
        return parameterValueBindingEClass;
    }

    private void createPackageContents()
    {
        namedElementEClass = createEClass(NAMED_ELEMENT);
        createEAttribute(namedElementEClass, 0);

        locationElementEClass = createEClass(LOCATION_ELEMENT);
        createEAttribute(locationElementEClass, 0);

        modelElementEClass = createEClass(MODEL_ELEMENT);

        loadableElementEClass = createEClass(LOADABLE_ELEMENT);
        createEAttribute(loadableElementEClass, 0);
        createEAttribute(loadableElementEClass, 1);

        elementRegistryEClass = createEClass(ELEMENT_REGISTRY);
        // IDs 4 to 7 follow the four features that ElementRegistry inherits (name, location,
        // loaded, loading) and match the ELEMENT_REGISTRY__ constants, and
        // initializePackageContents reaches them as own features 0 to 3.
        createEReference(elementRegistryEClass, 4);
        createEReference(elementRegistryEClass, 5);
        createEAttribute(elementRegistryEClass, 6);
        createEAttribute(elementRegistryEClass, 7);

        registryElementEClass = createEClass(REGISTRY_ELEMENT);
        createEReference(registryElementEClass, 1);

        localReferenceableElementEClass = createEClass(LOCAL_REFERENCEABLE_ELEMENT);
        createEAttribute(localReferenceableElementEClass, 1);

        referenceableElementEClass = createEClass(REFERENCEABLE_ELEMENT);
        createEAttribute(referenceableElementEClass, 2);

        parameterValueBindingEClass = createEClass(PARAMETER_VALUE_BINDING);
        createEAttribute(parameterValueBindingEClass, 1);
    }

    private void initializePackageContents()
    {
        setName(eNAME);
        setNsPrefix(eNS_PREFIX);
        setNsURI(eNS_URI);

        ETypeParameter registryE = addETypeParameter(elementRegistryEClass, "E");
        ETypeParameter elementR = addETypeParameter(registryElementEClass, "R");
        // The bounds make E extend RegistryElement<?> and R extend ElementRegistry<?>, each with a
        // wildcard argument, as the Java interfaces declare.
        EGenericType bound = createEGenericType(registryElementEClass);
        bound.getETypeArguments().add(createEGenericType());
        registryE.getEBounds().add(bound);
        bound = createEGenericType(elementRegistryEClass);
        bound.getETypeArguments().add(createEGenericType());
        elementR.getEBounds().add(bound);

        modelElementEClass.getESuperTypes().add(locationElementEClass);
        elementRegistryEClass.getESuperTypes().add(namedElementEClass);
        elementRegistryEClass.getESuperTypes().add(modelElementEClass);
        elementRegistryEClass.getESuperTypes().add(loadableElementEClass);
        registryElementEClass.getESuperTypes().add(namedElementEClass);
        localReferenceableElementEClass.getESuperTypes().add(namedElementEClass);
        referenceableElementEClass.getESuperTypes().add(namedElementEClass);
        referenceableElementEClass.getESuperTypes().add(localReferenceableElementEClass);
        parameterValueBindingEClass.getESuperTypes().add(namedElementEClass);

        initEClass(namedElementEClass, NamedElement.class, "NamedElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute((EAttribute)namedElementEClass.getEStructuralFeatures().get(0), ecorePackage.getEString(), "name",
                        null, 0, 1, NamedElement.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE,
                        !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(locationElementEClass, LocationElement.class, "LocationElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute((EAttribute)locationElementEClass.getEStructuralFeatures().get(0), ecorePackage.getEString(),
                        "location", null, 0, 1, LocationElement.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                        !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(modelElementEClass, ModelElement.class, "ModelElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

        initEClass(loadableElementEClass, LoadableElement.class, "LoadableElement", IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute((EAttribute)loadableElementEClass.getEStructuralFeatures().get(0), ecorePackage.getEBoolean(),
                        "loaded", null, 0, 1, LoadableElement.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                        !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute((EAttribute)loadableElementEClass.getEStructuralFeatures().get(1), ecorePackage.getEBoolean(),
                        "loading", null, 0, 1, LoadableElement.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                        !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(elementRegistryEClass, ElementRegistry.class, "ElementRegistry", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference((EReference)elementRegistryEClass.getEStructuralFeatures().get(0), registryElementEClass, null,
                        "elements", null, 0, -1, ElementRegistry.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                        !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEReference((EReference)elementRegistryEClass.getEStructuralFeatures().get(1), registryElementEClass, null,
                        "ownedElements", null, 0, -1, ElementRegistry.class, !IS_TRANSIENT, !IS_VOLATILE,
                        IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED,
                        IS_ORDERED);
        initEAttribute((EAttribute)elementRegistryEClass.getEStructuralFeatures().get(2), ecorePackage.getEString(),
                        "fileExtension", null, 0, 1, ElementRegistry.class, !IS_TRANSIENT, !IS_VOLATILE,
                        IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
        initEAttribute((EAttribute)elementRegistryEClass.getEStructuralFeatures().get(3), ecorePackage.getEString(),
                        "cartridge", null, 0, 1, ElementRegistry.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                        !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(registryElementEClass, RegistryElement.class, "RegistryElement", IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEReference((EReference)registryElementEClass.getEStructuralFeatures().get(0), elementRegistryEClass, null,
                        "registry", null, 0, 1, RegistryElement.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE,
                        !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(localReferenceableElementEClass, LocalReferenceableElement.class, "LocalReferenceableElement",
                        IS_ABSTRACT, IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute((EAttribute)localReferenceableElementEClass.getEStructuralFeatures().get(0),
                        ecorePackage.getEString(), "id", null, 0, 1, LocalReferenceableElement.class, !IS_TRANSIENT,
                        !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        initEClass(referenceableElementEClass, ReferenceableElement.class, "ReferenceableElement", IS_ABSTRACT,
                        !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        // qualifiedName is the class's ID attribute, and because it is transient it is not saved
        // with a model.
        initEAttribute((EAttribute)referenceableElementEClass.getEStructuralFeatures().get(0),
                        ecorePackage.getEString(), "qualifiedName", null, 0, 1, ReferenceableElement.class,
                        IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, IS_ID, IS_UNIQUE, !IS_DERIVED,
                        IS_ORDERED);

        initEClass(parameterValueBindingEClass, ParameterValueBinding.class, "ParameterValueBinding", !IS_ABSTRACT,
                        !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
        initEAttribute((EAttribute)parameterValueBindingEClass.getEStructuralFeatures().get(0),
                        ecorePackage.getEString(), "value", null, 0, 1, ParameterValueBinding.class, !IS_TRANSIENT,
                        !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

        createResource(eNS_URI);
    }
}
