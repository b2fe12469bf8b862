package com.cyrinor.sellside.enterprise.internal.uidefinition;

import org.eclipse.emf.ecore.EAttribute;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EEnum;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.EReference;

/**
 * The <b>Package</b> for the model.
 * It contains accessors for the meta objects to represent
 * <ul>
 *   <li>each class,</li>
 *   <li>each feature of each class,</li>
 *   <li>each enum</li>
 * </ul>
 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionFactory
 */
public interface UIDefinitionPackage extends EPackage
{
	String eNAME = "enterprise";

	String eNS_URI = "http://www.cyrinor.de/uidefinition/2010";

	String eNS_PREFIX = "uidefinition";

	UIDefinitionPackage eINSTANCE = com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionPackageImpl.init();

	int UI_DEFINITION_MODEL_REGISTRY = 0;

	int UI_DEFINITION_MODEL_REGISTRY__NAME = 0;

	int UI_DEFINITION_MODEL_REGISTRY__LOCATION = 1;

	int UI_DEFINITION_MODEL_REGISTRY__LOADED = 2;

	int UI_DEFINITION_MODEL_REGISTRY__LOADING = 3;

	int UI_DEFINITION_MODEL_REGISTRY__ELEMENTS = 4;

	int UI_DEFINITION_MODEL_REGISTRY__OWNED_ELEMENTS = 5;

	int UI_DEFINITION_MODEL_REGISTRY__FILE_EXTENSION = 6;

	int UI_DEFINITION_MODEL_REGISTRY__CARTRIDGE = 7;

	int UI_DEFINITION_MODEL_REGISTRY_FEATURE_COUNT = 8;

	int UI_DEFINITION_MODEL = 1;

	int UI_DEFINITION_MODEL__NAME = 0;

	int UI_DEFINITION_MODEL__REGISTRY = 1;

	int UI_DEFINITION_MODEL__CONFIGURATION_PARAMETER_TYPE_UI_DEFINITIONS = 2;

	int UI_DEFINITION_MODEL_FEATURE_COUNT = 3;

	int CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION = 2;

	int CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__NAME = 0;

	int CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__ID = 1;

	int CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__QUALIFIED_NAME = 2;

	int CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__UI_DEFINITION_MODEL = 3;

	int CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__REFERENCED_TYPE = 4;

	int CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__CONTEXT = 5;

	int CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__EDITING_TEMPLATE = 6;

	int CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__WEB_FORM = 7;

	int CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__DISPATCH_PIPELINE = 8;

	int CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__SCRIPT_HANDLER = 9;

	int CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__DESCRIPTION_TEMPLATE = 10;

	int CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION_FEATURE_COUNT = 11;

	int UI_CONTEXT = 3;


	/**
	 * Returns the meta object for class '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModelRegistry <em>Registry</em>}'.
	 * @return the meta object for class '<em>Registry</em>'.
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModelRegistry
	 */
	EClass getUIDefinitionModelRegistry();

	/**
	 * Returns the meta object for class '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModel <em>Model</em>}'.
	 * @return the meta object for class '<em>Model</em>'.
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModel
	 */
	EClass getUIDefinitionModel();

	/**
	 * Returns the meta object for the containment reference list '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModel#getConfigurationParameterTypeUIDefinitions <em>Configuration Parameter Type UI Definitions</em>}'.
	 * @return the meta object for the containment reference list '<em>Configuration Parameter Type UI Definitions</em>'.
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModel#getConfigurationParameterTypeUIDefinitions()
	 * @see #getUIDefinitionModel()
	 */
	EReference getUIDefinitionModel_ConfigurationParameterTypeUIDefinitions();

	/**
	 * Returns the meta object for class '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition <em>Configuration Parameter Type UI Definition</em>}'.
	 * @return the meta object for class '<em>Configuration Parameter Type UI Definition</em>'.
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition
	 */
	EClass getConfigurationParameterTypeUIDefinition();

	/**
	 * Returns the meta object for the attribute '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getReferencedType <em>Referenced Type</em>}'.
	 * @return the meta object for the attribute '<em>Referenced Type</em>'.
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getReferencedType()
	 * @see #getConfigurationParameterTypeUIDefinition()
	 */
	EAttribute getConfigurationParameterTypeUIDefinition_ReferencedType();

	/**
	 * Returns the meta object for the attribute '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getContext <em>Context</em>}'.
	 * @return the meta object for the attribute '<em>Context</em>'.
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getContext()
	 * @see #getConfigurationParameterTypeUIDefinition()
	 */
	EAttribute getConfigurationParameterTypeUIDefinition_Context();

	/**
	 * Returns the meta object for the attribute '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getDispatchPipeline <em>Dispatch Pipeline</em>}'.
	 * @return the meta object for the attribute '<em>Dispatch Pipeline</em>'.
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getDispatchPipeline()
	 * @see #getConfigurationParameterTypeUIDefinition()
	 */
	EAttribute getConfigurationParameterTypeUIDefinition_DispatchPipeline();

	/**
	 * Returns the meta object for the attribute '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getScriptHandler <em>Script Handler</em>}'.
	 * @return the meta object for the attribute '<em>Script Handler</em>'.
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getScriptHandler()
	 * @see #getConfigurationParameterTypeUIDefinition()
	 */
	EAttribute getConfigurationParameterTypeUIDefinition_ScriptHandler();

	/**
	 * Returns the meta object for the attribute '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getDescriptionTemplate <em>Description Template</em>}'.
	 * @return the meta object for the attribute '<em>Description Template</em>'.
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getDescriptionTemplate()
	 * @see #getConfigurationParameterTypeUIDefinition()
	 */
	EAttribute getConfigurationParameterTypeUIDefinition_DescriptionTemplate();

	/**
	 * Returns the meta object for enum '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.UIContext <em>UI Context</em>}'.
	 * @return the meta object for enum '<em>UI Context</em>'.
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.UIContext
	 */
	EEnum getUIContext();

	/**
	 * Returns the meta object for the attribute '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getEditingTemplate <em>Editing Template</em>}'.
	 * @return the meta object for the attribute '<em>Editing Template</em>'.
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getEditingTemplate()
	 * @see #getConfigurationParameterTypeUIDefinition()
	 */
	EAttribute getConfigurationParameterTypeUIDefinition_EditingTemplate();

	/**
	 * Returns the meta object for the attribute '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getWebForm <em>Web Form</em>}'.
	 * @return the meta object for the attribute '<em>Web Form</em>'.
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getWebForm()
	 * @see #getConfigurationParameterTypeUIDefinition()
	 */
	EAttribute getConfigurationParameterTypeUIDefinition_WebForm();

	/**
	 * Returns the meta object for the container reference '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getUiDefinitionModel <em>Ui Definition Model</em>}'.
	 * @return the meta object for the container reference '<em>Ui Definition Model</em>'.
	 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getUiDefinitionModel()
	 * @see #getConfigurationParameterTypeUIDefinition()
	 */
	EReference getConfigurationParameterTypeUIDefinition_UiDefinitionModel();

	/**
	 * Returns the factory that creates the instances of the model.
	 * @return the factory that creates the instances of the model.
	 */
	UIDefinitionFactory getUIDefinitionFactory();

	/**
	 * Defines literals for the meta objects that represent
	 * <ul>
	 *   <li>each class,</li>
	 *   <li>each feature of each class,</li>
	 *   <li>each enum</li>
	 * </ul>
	 */
	interface Literals
	{
		EClass UI_DEFINITION_MODEL_REGISTRY = eINSTANCE.getUIDefinitionModelRegistry();

		EClass UI_DEFINITION_MODEL = eINSTANCE.getUIDefinitionModel();

		EReference UI_DEFINITION_MODEL__CONFIGURATION_PARAMETER_TYPE_UI_DEFINITIONS = eINSTANCE.getUIDefinitionModel_ConfigurationParameterTypeUIDefinitions();

		EClass CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION = eINSTANCE.getConfigurationParameterTypeUIDefinition();

		EAttribute CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__REFERENCED_TYPE = eINSTANCE.getConfigurationParameterTypeUIDefinition_ReferencedType();

		EAttribute CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__CONTEXT = eINSTANCE.getConfigurationParameterTypeUIDefinition_Context();

		EAttribute CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__DISPATCH_PIPELINE = eINSTANCE.getConfigurationParameterTypeUIDefinition_DispatchPipeline();

		EAttribute CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__SCRIPT_HANDLER = eINSTANCE.getConfigurationParameterTypeUIDefinition_ScriptHandler();

		EAttribute CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__DESCRIPTION_TEMPLATE = eINSTANCE.getConfigurationParameterTypeUIDefinition_DescriptionTemplate();

		EEnum UI_CONTEXT = eINSTANCE.getUIContext();

		EAttribute CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__EDITING_TEMPLATE = eINSTANCE.getConfigurationParameterTypeUIDefinition_EditingTemplate();

		EAttribute CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__WEB_FORM = eINSTANCE.getConfigurationParameterTypeUIDefinition_WebForm();

		EReference CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__UI_DEFINITION_MODEL = eINSTANCE.getConfigurationParameterTypeUIDefinition_UiDefinitionModel();

	}

} //UIDefinitionPackage
