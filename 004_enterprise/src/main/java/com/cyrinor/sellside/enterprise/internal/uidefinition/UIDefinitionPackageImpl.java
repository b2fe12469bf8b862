/*
 * Builds and registers the Ecore metadata for the UI definition package: three classes, their
 * features and the UIContext enum. init() is the entry point and runs the steps in a fixed order:
 * get or construct the instance, initialize the core package it depends on, create the metadata
 * objects, fill in their types, supertypes, bounds and annotations, freeze the result, then store
 * it in the global package registry. The feature getters fetch features by position in each
 * class's feature list, so they depend on the order in which createPackageContents creates them.
 */
package com.cyrinor.sellside.enterprise.internal.uidefinition;

import com.cyrinor.beehive.emf.core.CorePackage;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EGenericType;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;
import org.eclipse.emf.ecore.impl.EPackageImpl;

public class UIDefinitionPackageImpl extends EPackageImpl implements UIDefinitionPackage
{
	/**
	 * These EClass and EEnum fields stay null until createPackageContents runs; the getters simply
	 * return them.
	 */
	private EClass uiDefinitionModelRegistryEClass = null;

	private EClass uiDefinitionModelEClass = null;

	private EClass configurationParameterTypeUIDefinitionEClass = null;

	private EEnum uiContextEEnum = null;

	/**
	 * Creates an instance of the model <b>Package</b> for the package URI value.
	 * <p>Note: the correct way to create the package is via the static
	 * factory method {@link #init init()}, which also performs
	 * initialization of the package, or returns the registered package,
	 * if one already exists.
	 * @see org.eclipse.emf.ecore.EPackage.Registry
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionPackage#eNS_URI
	 * @see #init()
	 */
	private UIDefinitionPackageImpl()
	{
		// Passes the namespace URI and the factory singleton, which getUIDefinitionFactory later
		// returns through getEFactoryInstance.
		super(eNS_URI, UIDefinitionFactory.eINSTANCE);
	}

	/**
	 * Static, so the flag covers the whole class, not one instance, and a second init() call does
	 * no work.
	 */
	private static boolean isInited = false;

	/**
	 * Creates, registers, and initializes the <b>Package</b> for this model, and for any others upon which it depends.
	 * @return the registered package.
	 * @see #eNS_URI
	 * @see #createPackageContents()
	 * @see #initializePackageContents()
	 */
	public static UIDefinitionPackage init()
	{
		// After the first call, init() only looks the package up in the registry by its namespace
		// URI.
		if (isInited)
		{
			return (UIDefinitionPackage)EPackage.Registry.INSTANCE.getEPackage(UIDefinitionPackage.eNS_URI);
		}

		// Obtain or create and register package
		UIDefinitionPackageImpl theUIDefinitionPackage = (UIDefinitionPackageImpl)(EPackage.Registry.INSTANCE.get(eNS_URI) instanceof UIDefinitionPackageImpl ? EPackage.Registry.INSTANCE.get(eNS_URI) : new UIDefinitionPackageImpl());

		// The flag is raised before the dependent package is initialized and before contents are
		// built, so a re-entrant init() call during those steps returns early instead of building
		// a second copy.
		isInited = true;

		// Initialize simple dependencies
		CorePackage.eINSTANCE.eClass();

		// Create package meta-data objects
		theUIDefinitionPackage.createPackageContents();

		// Initialize created meta-data
		theUIDefinitionPackage.initializePackageContents();

		// Mark meta-data to indicate it can't be changed
		theUIDefinitionPackage.freeze();

		// Update the registry and return the package
		EPackage.Registry.INSTANCE.put(UIDefinitionPackage.eNS_URI, theUIDefinitionPackage);
		// By this point the frozen package has been stored under eNS_URI, replacing whatever entry
		// the registry held before.
		return theUIDefinitionPackage;
	}

	public EClass getUIDefinitionModelRegistry()
	{
		return uiDefinitionModelRegistryEClass;
	}

	public EClass getUIDefinitionModel()
	{
		return uiDefinitionModelEClass;
	}

	public EReference getUIDefinitionModel_ConfigurationParameterTypeUIDefinitions()
	{
		// Index 0 because this reference is the first and only feature created for the model class
		// in createPackageContents.
		return (EReference)uiDefinitionModelEClass.getEStructuralFeatures().get(0);
	}

	public EClass getConfigurationParameterTypeUIDefinition()
	{
		return configurationParameterTypeUIDefinitionEClass;
	}

	public EAttribute getConfigurationParameterTypeUIDefinition_ReferencedType()
	{
		// Positions follow the creation order in createPackageContents: the back-reference is 0,
		// referencedType 1, context 2, editingTemplate 3, webForm 4, dispatchPipeline 5,
		// scriptHandler 6, descriptionTemplate 7.
		return (EAttribute)configurationParameterTypeUIDefinitionEClass.getEStructuralFeatures().get(1);
	}

	public EAttribute getConfigurationParameterTypeUIDefinition_Context()
	{
		return (EAttribute)configurationParameterTypeUIDefinitionEClass.getEStructuralFeatures().get(2);
	}

	public EAttribute getConfigurationParameterTypeUIDefinition_DispatchPipeline()
	{
		// For example, dispatchPipeline is the sixth feature created, after the reference and four
		// attributes, so it sits at index 5. Reordering the create calls would make these getters
		// return the wrong feature.
		return (EAttribute)configurationParameterTypeUIDefinitionEClass.getEStructuralFeatures().get(5);
	}

	public EAttribute getConfigurationParameterTypeUIDefinition_ScriptHandler()
	{
		return (EAttribute)configurationParameterTypeUIDefinitionEClass.getEStructuralFeatures().get(6);
	}

	public EAttribute getConfigurationParameterTypeUIDefinition_DescriptionTemplate()
	{
		return (EAttribute)configurationParameterTypeUIDefinitionEClass.getEStructuralFeatures().get(7);
	}

	public EEnum getUIContext()
	{
		return uiContextEEnum;
	}

	public EAttribute getConfigurationParameterTypeUIDefinition_EditingTemplate()
	{
		// editingTemplate is created right after context, so it sits at index 3 even though its
		// getter appears further down in this class.
		return (EAttribute)configurationParameterTypeUIDefinitionEClass.getEStructuralFeatures().get(3);
	}

	public EAttribute getConfigurationParameterTypeUIDefinition_WebForm()
	{
		return (EAttribute)configurationParameterTypeUIDefinitionEClass.getEStructuralFeatures().get(4);
	}

	public EReference getConfigurationParameterTypeUIDefinition_UiDefinitionModel()
	{
		// Index 0: the back-reference to the owning model is created before every attribute of
		// this class.
		return (EReference)configurationParameterTypeUIDefinitionEClass.getEStructuralFeatures().get(0);
	}

	public UIDefinitionFactory getUIDefinitionFactory()
	{
		// Casts the factory passed to the constructor back to its specific interface.
		return (UIDefinitionFactory)getEFactoryInstance();
	}

	/**
	 * A per-instance guard, separate from the static isInited.
	 */
	private boolean isCreated = false;

	/**
	 * Creates the meta-model objects for the package.  This method is
	 * guarded to have no affect on any invocation but its first.
	 */
	public void createPackageContents()
	{
		// Only the first call creates anything; later calls return at once, so existing EClass
		// objects and feature positions never change.
		if (isCreated) return;
		isCreated = true;

		// Create classes and their features
		uiDefinitionModelRegistryEClass = createEClass(UI_DEFINITION_MODEL_REGISTRY);

		// Features are created here only as empty shells identified by their feature ID constants;
		// names, types and bounds are set later in initializePackageContents.
		uiDefinitionModelEClass = createEClass(UI_DEFINITION_MODEL);
		createEReference(uiDefinitionModelEClass, UI_DEFINITION_MODEL__CONFIGURATION_PARAMETER_TYPE_UI_DEFINITIONS);

		configurationParameterTypeUIDefinitionEClass = createEClass(CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION);
		// Each create call appends to the class's feature list, and that order fixes the indices
		// the getters above use.
		createEReference(configurationParameterTypeUIDefinitionEClass, CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__UI_DEFINITION_MODEL);
		createEAttribute(configurationParameterTypeUIDefinitionEClass, CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__REFERENCED_TYPE);
		createEAttribute(configurationParameterTypeUIDefinitionEClass, CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__CONTEXT);
		createEAttribute(configurationParameterTypeUIDefinitionEClass, CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__EDITING_TEMPLATE);
		createEAttribute(configurationParameterTypeUIDefinitionEClass, CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__WEB_FORM);
		createEAttribute(configurationParameterTypeUIDefinitionEClass, CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__DISPATCH_PIPELINE);
		createEAttribute(configurationParameterTypeUIDefinitionEClass, CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__SCRIPT_HANDLER);
		createEAttribute(configurationParameterTypeUIDefinitionEClass, CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__DESCRIPTION_TEMPLATE);

		// Create enums
		uiContextEEnum = createEEnum(UI_CONTEXT);
	}

	/**
	 * Guards initializePackageContents the same way isCreated guards createPackageContents.
	 */
	private boolean isInitialized = false;

	/**
	 * Complete the initialization of the package and its meta-model.  This
	 * method is guarded to have no affect on any invocation but its first.
	 */
	public void initializePackageContents()
	{
		// Requires createPackageContents to have run first, since every step below reads the
		// EClass fields and the positional feature getters.
		if (isInitialized) return;
		isInitialized = true;

		// Initialize package
		setName(eNAME);
		// Name, prefix and namespace URI identify the package; the same URI is the key used for
		// the registry lookup and for createResource.
		setNsPrefix(eNS_PREFIX);
		setNsURI(eNS_URI);

		// Obtain other dependent packages
		CorePackage theCorePackage = (CorePackage)EPackage.Registry.INSTANCE.getEPackage("http://www.cyrinor.de/core/2010");

		// Add supertypes to classes
		EGenericType g1 = createEGenericType(theCorePackage.getElementRegistry());
		// Builds the generic supertype ElementRegistry<UIDefinitionModel> by adding the model
		// class as the type argument of the core registry class.
		EGenericType g2 = createEGenericType(this.getUIDefinitionModel());
		g1.getETypeArguments().add(g2);
		uiDefinitionModelRegistryEClass.getEGenericSuperTypes().add(g1);
		// g1 and g2 are reused to build RegistryElement<UIDefinitionModelRegistry> as the model
		// class's supertype, matching the generic superclasses of the Java implementation classes.
		g1 = createEGenericType(theCorePackage.getRegistryElement());
		g2 = createEGenericType(this.getUIDefinitionModelRegistry());
		g1.getETypeArguments().add(g2);
		uiDefinitionModelEClass.getEGenericSuperTypes().add(g1);
		// This class takes a plain, non-generic supertype, so it is added to getESuperTypes
		// instead of the generic supertype list.
		configurationParameterTypeUIDefinitionEClass.getESuperTypes().add(theCorePackage.getReferenceableElement());

		// Initialize classes and features; add operations and parameters
		initEClass(uiDefinitionModelRegistryEClass, UIDefinitionModelRegistry.class, "UIDefinitionModelRegistry", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);

		initEClass(uiDefinitionModelEClass, UIDefinitionModel.class, "UIDefinitionModel", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The children list is unbounded (an upper bound of -1), composite, resolves proxies and
		// is unordered. Naming the uiDefinitionModel reference as its opposite pairs the two ends.
		initEReference(getUIDefinitionModel_ConfigurationParameterTypeUIDefinitions(), this.getConfigurationParameterTypeUIDefinition(), this.getConfigurationParameterTypeUIDefinition_UiDefinitionModel(), "configurationParameterTypeUIDefinitions", null, 0, -1, UIDefinitionModel.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, !IS_ORDERED);

		initEClass(configurationParameterTypeUIDefinitionEClass, ConfigurationParameterTypeUIDefinition.class, "ConfigurationParameterTypeUIDefinition", !IS_ABSTRACT, !IS_INTERFACE, IS_GENERATED_INSTANCE_CLASS);
		// The container end is transient, so it is not saved; it is rebuilt from the containment
		// list when a model is loaded. The upper bound of 1 allows at most one owning model.
		initEReference(getConfigurationParameterTypeUIDefinition_UiDefinitionModel(), this.getUIDefinitionModel(), this.getUIDefinitionModel_ConfigurationParameterTypeUIDefinitions(), "uiDefinitionModel", null, 0, 1, ConfigurationParameterTypeUIDefinition.class, IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_COMPOSITE, IS_RESOLVE_PROXIES, !IS_UNSETTABLE, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// A lower bound of 1 makes referencedType required; editingTemplate below is required the
		// same way, while the other attributes are optional.
		initEAttribute(getConfigurationParameterTypeUIDefinition_ReferencedType(), ecorePackage.getEString(), "referencedType", null, 1, 1, ConfigurationParameterTypeUIDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		// context is typed by the UIContext enum defined in this package, not by a string.
		initEAttribute(getConfigurationParameterTypeUIDefinition_Context(), this.getUIContext(), "context", null, 0, 1, ConfigurationParameterTypeUIDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConfigurationParameterTypeUIDefinition_EditingTemplate(), ecorePackage.getEString(), "editingTemplate", null, 1, 1, ConfigurationParameterTypeUIDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConfigurationParameterTypeUIDefinition_WebForm(), ecorePackage.getEString(), "webForm", null, 0, 1, ConfigurationParameterTypeUIDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConfigurationParameterTypeUIDefinition_DispatchPipeline(), ecorePackage.getEString(), "dispatchPipeline", null, 0, 1, ConfigurationParameterTypeUIDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConfigurationParameterTypeUIDefinition_ScriptHandler(), ecorePackage.getEString(), "scriptHandler", "", 0, 1, ConfigurationParameterTypeUIDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);
		initEAttribute(getConfigurationParameterTypeUIDefinition_DescriptionTemplate(), ecorePackage.getEString(), "descriptionTemplate", null, 0, 1, ConfigurationParameterTypeUIDefinition.class, !IS_TRANSIENT, !IS_VOLATILE, IS_CHANGEABLE, !IS_UNSETTABLE, !IS_ID, IS_UNIQUE, !IS_DERIVED, IS_ORDERED);

		// Initialize enums and add enum literals
		initEEnum(uiContextEEnum, UIContext.class, "UIContext");
		// The literals are added in this order, which fixes their order in the EEnum.
		addEEnumLiteral(uiContextEEnum, UIContext.ENTERPRISE);
		addEEnumLiteral(uiContextEEnum, UIContext.CHANNEL);
		addEEnumLiteral(uiContextEEnum, UIContext.B2B);
		addEEnumLiteral(uiContextEEnum, UIContext.B2C);

		// Create resource
		createResource(eNS_URI);

		// Create annotations
		// http://www.cyrinor.de/core/2011/ElementDetails
		createElementDetailsAnnotations();
	}

	/**
	 * Initializes the annotations for <b>http://www.cyrinor.de/core/2011/ElementDetails</b>.
	 */
	protected void createElementDetailsAnnotations()
	{
		// The source URI groups these annotations; every annotation below uses the same source.
		String source = "http://www.cyrinor.de/core/2011/ElementDetails";
		// Each annotation carries one key/value pair, taken from the array in pairs. The
		// constraints value names the kind of element that the string attribute refers to.
		addAnnotation
		  (getConfigurationParameterTypeUIDefinition_ReferencedType(), 
		   source, 
		   new String[] 
		   {
			 "constraints", "Reference=http://www.cyrinor.de/pagelet/2010-ConfigurationParameterType"
		   });
		// editingTemplate and descriptionTemplate carry the same constraint, so both refer to the
		// same kind of element.
		addAnnotation
		  (getConfigurationParameterTypeUIDefinition_EditingTemplate(), 
		   source, 
		   new String[] 
		   {
			 "constraints", "Reference=http://www.cyrinor.de/template/2010-Template"
		   });
		addAnnotation
		  (getConfigurationParameterTypeUIDefinition_WebForm(), 
		   source, 
		   new String[] 
		   {
			 "constraints", "Reference=http://www.cyrinor.de/webform/2010-Form"
		   });
		// dispatchPipeline holds a string reference to a start node, as its constraint value
		// states.
		addAnnotation
		  (getConfigurationParameterTypeUIDefinition_DispatchPipeline(), 
		   source, 
		   new String[] 
		   {
			 "constraints", "Reference=http://www.cyrinor.de/pipeline/2010-StartNode"
		   });
		addAnnotation
		  (getConfigurationParameterTypeUIDefinition_DescriptionTemplate(), 
		   source, 
		   new String[] 
		   {
			 "constraints", "Reference=http://www.cyrinor.de/template/2010-Template"
		   });
	}

} //UIDefinitionPackageImpl
