/*
 * Defines the runtime object for a UI definition model, a registry element that owns a list of
 * ConfigurationParameterTypeUIDefinition children linked back to it. All access to that list goes
 * through a lazy getter that wires both sides of the link. The reflective methods (eGet, eSet,
 * eUnset, eIsSet) handle only that one feature ID and pass every other ID to the superclass. EMF
 * calls eInverseAdd and eInverseRemove when a child's back-reference changes from the child's
 * side, so both ends stay consistent.
 */
package com.cyrinor.sellside.enterprise.internal.uidefinition;

import com.cyrinor.beehive.emf.core.impl.RegistryElementImpl;

import java.util.Collection;

import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.util.EObjectContainmentWithInverseEList;
import org.eclipse.emf.ecore.util.InternalEList;

public class UIDefinitionModelImpl extends RegistryElementImpl<UIDefinitionModelRegistry> implements UIDefinitionModel
{
	/**
	 * The cached value of the '{@link #getConfigurationParameterTypeUIDefinitions() <em>Configuration Parameter Type UI Definitions</em>}' containment reference list.
	 * @see #getConfigurationParameterTypeUIDefinitions()
	 */
	protected EList<ConfigurationParameterTypeUIDefinition> configurationParameterTypeUIDefinitions;

	protected UIDefinitionModelImpl()
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return UIDefinitionPackage.Literals.UI_DEFINITION_MODEL;
	}

	@Override
	public void setRegistry(UIDefinitionModelRegistry newRegistry)
	{
		super.setRegistry(newRegistry);
	}

	@SuppressWarnings("unchecked")
	public EList<ConfigurationParameterTypeUIDefinition> getConfigurationParameterTypeUIDefinitions()
	{
		// The list is created on first access rather than in the constructor, so a model whose
		// children were never touched allocates nothing.
		if (configurationParameterTypeUIDefinitions == null)
		{
			// The list is given two feature IDs, its own and the child's inverse. Adding a child
			// therefore sets that child's uiDefinitionModel to this object, and removing it clears
			// that link. The Resolving variant resolves proxies when elements are read.
			configurationParameterTypeUIDefinitions = new EObjectContainmentWithInverseEList.Resolving<ConfigurationParameterTypeUIDefinition>(ConfigurationParameterTypeUIDefinition.class, this, UIDefinitionPackage.UI_DEFINITION_MODEL__CONFIGURATION_PARAMETER_TYPE_UI_DEFINITIONS, UIDefinitionPackage.CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION__UI_DEFINITION_MODEL);
		}
		return configurationParameterTypeUIDefinitions;
	}

	@Override
	public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case UIDefinitionPackage.UI_DEFINITION_MODEL__CONFIGURATION_PARAMETER_TYPE_UI_DEFINITIONS:
				// basicAdd inserts without updating the inverse again, because the child's side is
				// already being set. A plain add would start the opposite-end update a second
				// time.
				return ((InternalEList<InternalEObject>)(InternalEList<?>)getConfigurationParameterTypeUIDefinitions()).basicAdd(otherEnd, msgs);
		}
		return super.eInverseAdd(otherEnd, featureID, msgs);
	}

	@Override
	public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
	{
		switch (featureID)
		{
			case UIDefinitionPackage.UI_DEFINITION_MODEL__CONFIGURATION_PARAMETER_TYPE_UI_DEFINITIONS:
				// Mirrors eInverseAdd: basicRemove drops the child without touching its
				// back-reference, which the caller is already clearing.
				return ((InternalEList<?>)getConfigurationParameterTypeUIDefinitions()).basicRemove(otherEnd, msgs);
		}
		return super.eInverseRemove(otherEnd, featureID, msgs);
	}

	@Override
	public Object eGet(int featureID, boolean resolve, boolean coreType)
	{
		switch (featureID)
		{
			case UIDefinitionPackage.UI_DEFINITION_MODEL__CONFIGURATION_PARAMETER_TYPE_UI_DEFINITIONS:
				return getConfigurationParameterTypeUIDefinitions();
		}
		return super.eGet(featureID, resolve, coreType);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void eSet(int featureID, Object newValue)
	{
		switch (featureID)
		{
			case UIDefinitionPackage.UI_DEFINITION_MODEL__CONFIGURATION_PARAMETER_TYPE_UI_DEFINITIONS:
				// eSet replaces the whole content: clearing first detaches every current child and
				// clears its back-reference, then addAll attaches each new one in turn.
				getConfigurationParameterTypeUIDefinitions().clear();
				getConfigurationParameterTypeUIDefinitions().addAll((Collection<? extends ConfigurationParameterTypeUIDefinition>)newValue);
				return;
		}
		super.eSet(featureID, newValue);
	}

	@Override
	public void eUnset(int featureID)
	{
		switch (featureID)
		{
			case UIDefinitionPackage.UI_DEFINITION_MODEL__CONFIGURATION_PARAMETER_TYPE_UI_DEFINITIONS:
				// Unsetting means emptying the list; there is no separate unset state, because the
				// feature is not unsettable.
				getConfigurationParameterTypeUIDefinitions().clear();
				return;
		}
		super.eUnset(featureID);
	}

	@Override
	public boolean eIsSet(int featureID)
	{
		switch (featureID)
		{
			case UIDefinitionPackage.UI_DEFINITION_MODEL__CONFIGURATION_PARAMETER_TYPE_UI_DEFINITIONS:
				// Reads the field instead of calling the getter, so the query never creates the
				// list. A list that was never created and an empty list both count as not set.
				return configurationParameterTypeUIDefinitions != null && !configurationParameterTypeUIDefinitions.isEmpty();
		}
		return super.eIsSet(featureID);
	}

} //UIDefinitionModelImpl
