package com.cyrinor.sellside.enterprise.internal.uidefinition;

import org.eclipse.emf.ecore.EFactory;

/**
 * The <b>Factory</b> for the model.
 * It provides a create method for each non-abstract class of the model.
 * @see com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionPackage
 * @generated
 */
public interface UIDefinitionFactory extends EFactory
{
	/**
	 * The singleton instance of the factory.
	 * @generated
	 */
	UIDefinitionFactory eINSTANCE = UIDefinitionFactoryImpl.init();

	/**
	 * Returns a new object of class '<em>UI Definition Model Registry</em>'.
	 * @return a new object of class '<em>UI Definition Model Registry</em>'.
	 * @generated
	 */
	UIDefinitionModelRegistry createUIDefinitionModelRegistry();

	/**
	 * Returns a new object of class '<em>UI Definition Model</em>'.
	 * @return a new object of class '<em>UI Definition Model</em>'.
	 * @generated
	 */
	UIDefinitionModel createUIDefinitionModel();

	/**
	 * Returns a new object of class '<em>Configuration Parameter Type UI Definition</em>'.
	 * @return a new object of class '<em>Configuration Parameter Type UI Definition</em>'.
	 * @generated
	 */
	ConfigurationParameterTypeUIDefinition createConfigurationParameterTypeUIDefinition();

	/**
	 * Returns the package supported by this factory.
	 * @return the package supported by this factory.
	 * @generated
	 */
	UIDefinitionPackage getUIDefinitionPackage();

} //UIDefinitionFactory
