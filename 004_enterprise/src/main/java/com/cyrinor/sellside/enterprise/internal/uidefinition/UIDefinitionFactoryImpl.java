package com.cyrinor.sellside.enterprise.internal.uidefinition;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EDataType;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.EPackage;
import org.eclipse.emf.ecore.impl.EFactoryImpl;
import org.eclipse.emf.ecore.plugin.EcorePlugin;

/**
 * An implementation of the model <b>Factory</b>.
 * It creates the objects of the UI-definition model (registry, model, configuration parameter type UI definition)
 * and converts the literals of the enum {@link UIContext}.
 * @generated
 */
public class UIDefinitionFactoryImpl extends EFactoryImpl implements UIDefinitionFactory
{
	/**
	 * Creates the default factory implementation.
	 * It returns the factory registered for the package's namespace URI, or a new one if none is registered.
	 * @generated
	 */
	public static UIDefinitionFactory init()
	{
		try
		{
			UIDefinitionFactory theUIDefinitionFactory = (UIDefinitionFactory)EPackage.Registry.INSTANCE.getEFactory(UIDefinitionPackage.eNS_URI);
			if (theUIDefinitionFactory != null)
			{
				return theUIDefinitionFactory;
			}
		}
		catch (Exception exception)
		{
			EcorePlugin.INSTANCE.log(exception);
		}
		return new UIDefinitionFactoryImpl();
	}

	/**
	 * Creates an instance of the factory.
	 * @generated
	 */
	public UIDefinitionFactoryImpl()
	{
		super();
	}

	/**
	 * Creates an object of the given class of the model.
	 * @generated
	 */
	@Override
	public EObject create(EClass eClass)
	{
		switch (eClass.getClassifierID())
		{
			case UIDefinitionPackage.UI_DEFINITION_MODEL_REGISTRY: return createUIDefinitionModelRegistry();
			case UIDefinitionPackage.UI_DEFINITION_MODEL: return createUIDefinitionModel();
			case UIDefinitionPackage.CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION: return createConfigurationParameterTypeUIDefinition();
			default:
				throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Creates a value of the given data type from its literal.
	 * @generated
	 */
	@Override
	public Object createFromString(EDataType eDataType, String initialValue)
	{
		switch (eDataType.getClassifierID())
		{
			case UIDefinitionPackage.UI_CONTEXT:
				return createUIContextFromString(eDataType, initialValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * Converts a value of the given data type to its literal.
	 * @generated
	 */
	@Override
	public String convertToString(EDataType eDataType, Object instanceValue)
	{
		switch (eDataType.getClassifierID())
		{
			case UIDefinitionPackage.UI_CONTEXT:
				return convertUIContextToString(eDataType, instanceValue);
			default:
				throw new IllegalArgumentException("The datatype '" + eDataType.getName() + "' is not a valid classifier");
		}
	}

	/**
	 * @generated
	 */
	public UIDefinitionModelRegistry createUIDefinitionModelRegistry()
	{
		UIDefinitionModelRegistryImpl uiDefinitionModelRegistry = new UIDefinitionModelRegistryImpl();
		return uiDefinitionModelRegistry;
	}

	/**
	 * @generated
	 */
	public UIDefinitionModel createUIDefinitionModel()
	{
		UIDefinitionModelImpl uiDefinitionModel = new UIDefinitionModelImpl();
		return uiDefinitionModel;
	}

	/**
	 * @generated
	 */
	public ConfigurationParameterTypeUIDefinition createConfigurationParameterTypeUIDefinition()
	{
		ConfigurationParameterTypeUIDefinitionImpl configurationParameterTypeUIDefinition = new ConfigurationParameterTypeUIDefinitionImpl();
		return configurationParameterTypeUIDefinition;
	}

	/**
	 * Returns the enum literal of {@link UIContext} with the given literal text.
	 * @generated
	 */
	public UIContext createUIContextFromString(EDataType eDataType, String initialValue)
	{
		UIContext result = UIContext.get(initialValue);
		if (result == null) throw new IllegalArgumentException("The value '" + initialValue + "' is not a valid enumerator of '" + eDataType.getName() + "'");
		return result;
	}

	/**
	 * @generated
	 */
	public String convertUIContextToString(EDataType eDataType, Object instanceValue)
	{
		return instanceValue == null ? null : instanceValue.toString();
	}

	/**
	 * @generated
	 */
	public UIDefinitionPackage getUIDefinitionPackage()
	{
		return (UIDefinitionPackage)getEPackage();
	}

} //UIDefinitionFactoryImpl
