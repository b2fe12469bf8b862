package com.cyrinor.sellside.enterprise.internal.uidefinition;

import com.cyrinor.beehive.emf.core.RegistryElement;

import org.eclipse.emf.common.util.EList;

/**
 * A representation of the model object '<em><b>Model</b></em>'.
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModel#getConfigurationParameterTypeUIDefinitions <em>Configuration Parameter Type UI Definitions</em>}</li>
 * </ul>
 * </p>
 *
 * @model
 * @generated
 */
public interface UIDefinitionModel extends RegistryElement<UIDefinitionModelRegistry>
{
    /**
     * Returns the value of the '<em><b>Configuration Parameter Type UI Definitions</b></em>' containment reference list.
     * The list contents are of type {@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition}.
     * It is bidirectional and its opposite is '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getUiDefinitionModel <em>Ui Definition Model</em>}'.
     * @return the value of the '<em>Configuration Parameter Type UI Definitions</em>' containment reference list.
     * @see com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getUiDefinitionModel
     * @model opposite="uiDefinitionModel" containment="true"
     * @generated
     */
    EList<ConfigurationParameterTypeUIDefinition> getConfigurationParameterTypeUIDefinitions();

} // UIDefinitionModel
