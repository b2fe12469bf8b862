/*
 * Implements the registry that holds UIDefinitionModel objects through two lazily created lists:
 * one that only references elements and one that contains them. The lists are kept in inherited
 * fields and tied to this package's feature IDs.
 */
package com.cyrinor.sellside.enterprise.internal.uidefinition;

import com.cyrinor.beehive.emf.core.impl.ElementRegistryImpl;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.util.EObjectContainmentEList;
import org.eclipse.emf.ecore.util.EObjectResolvingEList;

public class UIDefinitionModelRegistryImpl extends ElementRegistryImpl<UIDefinitionModel> implements UIDefinitionModelRegistry 
{
	protected UIDefinitionModelRegistryImpl() 
	{
		super();
	}

	@Override
	protected EClass eStaticClass()
	{
		return UIDefinitionPackage.Literals.UI_DEFINITION_MODEL_REGISTRY;
	}

	@SuppressWarnings("unchecked")
	public EList<UIDefinitionModel> getElements()
	{
		if (elements == null)
		{
			// A non-containment list: adding a model here only records a reference, and the model
			// keeps its current container.
			elements = new EObjectResolvingEList<UIDefinitionModel>(UIDefinitionModel.class, this, UIDefinitionPackage.UI_DEFINITION_MODEL_REGISTRY__ELEMENTS);
		}
		return elements;
	}

	@SuppressWarnings("unchecked")
	public EList<UIDefinitionModel> getOwnedElements()
	{
		if (ownedElements == null)
		{
			// A containment list: adding a model makes this registry its container and takes it
			// out of any previous container. Proxies are resolved on access.
			ownedElements = new EObjectContainmentEList.Resolving<UIDefinitionModel>(UIDefinitionModel.class, this, UIDefinitionPackage.UI_DEFINITION_MODEL_REGISTRY__OWNED_ELEMENTS);
		}
		return ownedElements;
	}

} //UIDefinitionModelRegistryImpl
