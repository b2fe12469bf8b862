package com.cyrinor.sellside.enterprise.internal.uidefinition;

import com.cyrinor.beehive.emf.core.ReferenceableElement;

/**
 * A representation of the model object '<em><b>Configuration Parameter Type UI Definition</b></em>'.
 *
 * <p>
 * The following features are supported:
 * <ul>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getReferencedType <em>Referenced Type</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getContext <em>Context</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getDispatchPipeline <em>Dispatch Pipeline</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getScriptHandler <em>Script Handler</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getDescriptionTemplate <em>Description Template</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getEditingTemplate <em>Editing Template</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getWebForm <em>Web Form</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getUiDefinitionModel <em>Ui Definition Model</em>}</li>
 * </ul>
 * </p>
 *
 * @model
 * @generated
 */
public interface ConfigurationParameterTypeUIDefinition extends ReferenceableElement
{
    /**
     * Returns the value of the '<em><b>Referenced Type</b></em>' attribute.
     * @return the value of the '<em>Referenced Type</em>' attribute.
     * @see #setReferencedType(String)
     * @model
     * @generated
     */
    String getReferencedType();

    /**
     * Sets the value of the '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getReferencedType <em>Referenced Type</em>}' attribute.
     * @param value the new value of the '<em>Referenced Type</em>' attribute.
     * @see #getReferencedType()
     * @generated
     */
    void setReferencedType(String value);

    /**
     * Returns the value of the '<em><b>Context</b></em>' attribute.
     * The default value is <code>"enterprise"</code>.
     * The literals are from the enumeration {@link com.cyrinor.sellside.enterprise.internal.uidefinition.UIContext}.
     * @return the value of the '<em>Context</em>' attribute.
     * @see com.cyrinor.sellside.enterprise.internal.uidefinition.UIContext
     * @see #setContext(UIContext)
     * @model default="enterprise"
     * @generated
     */
    UIContext getContext();

    /**
     * Sets the value of the '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getContext <em>Context</em>}' attribute.
     * @param value the new value of the '<em>Context</em>' attribute.
     * @see com.cyrinor.sellside.enterprise.internal.uidefinition.UIContext
     * @see #getContext()
     * @generated
     */
    void setContext(UIContext value);

    /**
     * Returns the value of the '<em><b>Dispatch Pipeline</b></em>' attribute.
     * @return the value of the '<em>Dispatch Pipeline</em>' attribute.
     * @see #setDispatchPipeline(String)
     * @model
     * @generated
     */
    String getDispatchPipeline();

    /**
     * Sets the value of the '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getDispatchPipeline <em>Dispatch Pipeline</em>}' attribute.
     * @param value the new value of the '<em>Dispatch Pipeline</em>' attribute.
     * @see #getDispatchPipeline()
     * @generated
     */
    void setDispatchPipeline(String value);

    /**
     * Returns the value of the '<em><b>Script Handler</b></em>' attribute.
     * The default value is <code>""</code>.
     * @return the value of the '<em>Script Handler</em>' attribute.
     * @see #setScriptHandler(String)
     * @model default=""
     * @generated
     */
    String getScriptHandler();

    /**
     * Sets the value of the '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getScriptHandler <em>Script Handler</em>}' attribute.
     * @param value the new value of the '<em>Script Handler</em>' attribute.
     * @see #getScriptHandler()
     * @generated
     */
    void setScriptHandler(String value);

    /**
     * Returns the value of the '<em><b>Description Template</b></em>' attribute.
     * @return the value of the '<em>Description Template</em>' attribute.
     * @see #setDescriptionTemplate(String)
     * @model
     * @generated
     */
    String getDescriptionTemplate();

    /**
     * Sets the value of the '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getDescriptionTemplate <em>Description Template</em>}' attribute.
     * @param value the new value of the '<em>Description Template</em>' attribute.
     * @see #getDescriptionTemplate()
     * @generated
     */
    void setDescriptionTemplate(String value);

    /**
     * Returns the value of the '<em><b>Editing Template</b></em>' attribute.
     * @return the value of the '<em>Editing Template</em>' attribute.
     * @see #setEditingTemplate(String)
     * @model
     * @generated
     */
    String getEditingTemplate();

    /**
     * Sets the value of the '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getEditingTemplate <em>Editing Template</em>}' attribute.
     * @param value the new value of the '<em>Editing Template</em>' attribute.
     * @see #getEditingTemplate()
     * @generated
     */
    void setEditingTemplate(String value);

    /**
     * Returns the value of the '<em><b>Web Form</b></em>' attribute.
     * @return the value of the '<em>Web Form</em>' attribute.
     * @see #setWebForm(String)
     * @model
     * @generated
     */
    String getWebForm();

    /**
     * Sets the value of the '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getWebForm <em>Web Form</em>}' attribute.
     * @param value the new value of the '<em>Web Form</em>' attribute.
     * @see #getWebForm()
     * @generated
     */
    void setWebForm(String value);

    /**
     * Returns the value of the '<em><b>Ui Definition Model</b></em>' container reference.
     * It is bidirectional and its opposite is '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModel#getConfigurationParameterTypeUIDefinitions <em>Configuration Parameter Type UI Definitions</em>}'.
     * @return the value of the '<em>Ui Definition Model</em>' container reference.
     * @see #setUiDefinitionModel(UIDefinitionModel)
     * @see com.cyrinor.sellside.enterprise.internal.uidefinition.UIDefinitionModel#getConfigurationParameterTypeUIDefinitions
     * @model opposite="configurationParameterTypeUIDefinitions" transient="false"
     * @generated
     */
    UIDefinitionModel getUiDefinitionModel();

    /**
     * Sets the value of the '{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinition#getUiDefinitionModel <em>Ui Definition Model</em>}' container reference.
     * @param value the new value of the '<em>Ui Definition Model</em>' container reference.
     * @see #getUiDefinitionModel()
     * @generated
     */
    void setUiDefinitionModel(UIDefinitionModel value);

} // ConfigurationParameterTypeUIDefinition
