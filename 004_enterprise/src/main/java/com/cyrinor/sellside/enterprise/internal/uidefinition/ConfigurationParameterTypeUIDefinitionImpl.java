package com.cyrinor.sellside.enterprise.internal.uidefinition;

import com.cyrinor.beehive.emf.core.impl.ReferenceableElementImpl;

import org.eclipse.emf.common.notify.Notification;
import org.eclipse.emf.common.notify.NotificationChain;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.InternalEObject;
import org.eclipse.emf.ecore.impl.ENotificationImpl;
import org.eclipse.emf.ecore.util.EcoreUtil;

/**
 * An implementation of the model object '<em><b>Configuration Parameter Type UI Definition</b></em>'.
 * <p>
 * The following features are implemented:
 * <ul>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinitionImpl#getReferencedType <em>Referenced Type</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinitionImpl#getContext <em>Context</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinitionImpl#getDispatchPipeline <em>Dispatch Pipeline</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinitionImpl#getScriptHandler <em>Script Handler</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinitionImpl#getDescriptionTemplate <em>Description Template</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinitionImpl#getEditingTemplate <em>Editing Template</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinitionImpl#getWebForm <em>Web Form</em>}</li>
 *   <li>{@link com.cyrinor.sellside.enterprise.internal.uidefinition.ConfigurationParameterTypeUIDefinitionImpl#getUiDefinitionModel <em>Ui Definition Model</em>}</li>
 * </ul>
 * </p>
 * Feature IDs: 3 = Ui Definition Model, 4 = Referenced Type, 5 = Context, 6 = Editing Template, 7 = Web Form,
 * 8 = Dispatch Pipeline, 9 = Script Handler, 10 = Description Template.
 *
 * @generated
 */
public class ConfigurationParameterTypeUIDefinitionImpl extends ReferenceableElementImpl implements ConfigurationParameterTypeUIDefinition
{
    /**
     * The default value of the '{@link #getReferencedType() <em>Referenced Type</em>}' attribute.
     * @see #getReferencedType()
     * @generated
     * @ordered
     */
    protected static final String REFERENCED_TYPE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getReferencedType() <em>Referenced Type</em>}' attribute.
     * @see #getReferencedType()
     * @generated
     * @ordered
     */
    protected String referencedType = REFERENCED_TYPE_EDEFAULT;

    /**
     * The default value of the '{@link #getContext() <em>Context</em>}' attribute.
     * @see #getContext()
     * @generated
     * @ordered
     */
    protected static final UIContext CONTEXT_EDEFAULT = UIContext.ENTERPRISE;

    /**
     * The cached value of the '{@link #getContext() <em>Context</em>}' attribute.
     * @see #getContext()
     * @generated
     * @ordered
     */
    protected UIContext context = CONTEXT_EDEFAULT;

    /**
     * The default value of the '{@link #getEditingTemplate() <em>Editing Template</em>}' attribute.
     * @see #getEditingTemplate()
     * @generated
     * @ordered
     */
    protected static final String EDITING_TEMPLATE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getEditingTemplate() <em>Editing Template</em>}' attribute.
     * @see #getEditingTemplate()
     * @generated
     * @ordered
     */
    protected String editingTemplate = EDITING_TEMPLATE_EDEFAULT;

    /**
     * The default value of the '{@link #getWebForm() <em>Web Form</em>}' attribute.
     * @see #getWebForm()
     * @generated
     * @ordered
     */
    protected static final String WEB_FORM_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getWebForm() <em>Web Form</em>}' attribute.
     * @see #getWebForm()
     * @generated
     * @ordered
     */
    protected String webForm = WEB_FORM_EDEFAULT;

    /**
     * The default value of the '{@link #getDispatchPipeline() <em>Dispatch Pipeline</em>}' attribute.
     * @see #getDispatchPipeline()
     * @generated
     * @ordered
     */
    protected static final String DISPATCH_PIPELINE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDispatchPipeline() <em>Dispatch Pipeline</em>}' attribute.
     * @see #getDispatchPipeline()
     * @generated
     * @ordered
     */
    protected String dispatchPipeline = DISPATCH_PIPELINE_EDEFAULT;

    /**
     * The default value of the '{@link #getScriptHandler() <em>Script Handler</em>}' attribute.
     * @see #getScriptHandler()
     * @generated
     * @ordered
     */
    protected static final String SCRIPT_HANDLER_EDEFAULT = "";

    /**
     * The cached value of the '{@link #getScriptHandler() <em>Script Handler</em>}' attribute.
     * @see #getScriptHandler()
     * @generated
     * @ordered
     */
    protected String scriptHandler = SCRIPT_HANDLER_EDEFAULT;

    /**
     * The default value of the '{@link #getDescriptionTemplate() <em>Description Template</em>}' attribute.
     * @see #getDescriptionTemplate()
     * @generated
     * @ordered
     */
    protected static final String DESCRIPTION_TEMPLATE_EDEFAULT = null;

    /**
     * The cached value of the '{@link #getDescriptionTemplate() <em>Description Template</em>}' attribute.
     * @see #getDescriptionTemplate()
     * @generated
     * @ordered
     */
    protected String descriptionTemplate = DESCRIPTION_TEMPLATE_EDEFAULT;

    protected ConfigurationParameterTypeUIDefinitionImpl()
    {
        super();
    }

    @Override
    protected EClass eStaticClass()
    {
        return UIDefinitionPackage.Literals.CONFIGURATION_PARAMETER_TYPE_UI_DEFINITION;
    }

    public String getId()
    {
        return getQualifiedName();
    }

    @Override
    public String getQualifiedName()
    {
        return referencedType + "_" + context;
    }

    public String getReferencedType()
    {
        return referencedType;
    }

    public void setReferencedType(String newReferencedType)
    {
        String oldReferencedType = referencedType;
        referencedType = newReferencedType;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 4, oldReferencedType, referencedType));
    }

    public UIContext getContext()
    {
        return context;
    }

    public void setContext(UIContext newContext)
    {
        UIContext oldContext = context;
        context = newContext == null ? CONTEXT_EDEFAULT : newContext;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 5, oldContext, context));
    }

    public String getDispatchPipeline()
    {
        return dispatchPipeline;
    }

    public void setDispatchPipeline(String newDispatchPipeline)
    {
        String oldDispatchPipeline = dispatchPipeline;
        dispatchPipeline = newDispatchPipeline;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 8, oldDispatchPipeline, dispatchPipeline));
    }

    public String getScriptHandler()
    {
        return scriptHandler;
    }

    public void setScriptHandler(String newScriptHandler)
    {
        String oldScriptHandler = scriptHandler;
        scriptHandler = newScriptHandler;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 9, oldScriptHandler, scriptHandler));
    }

    public String getDescriptionTemplate()
    {
        return descriptionTemplate;
    }

    public void setDescriptionTemplate(String newDescriptionTemplate)
    {
        String oldDescriptionTemplate = descriptionTemplate;
        descriptionTemplate = newDescriptionTemplate;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 10, oldDescriptionTemplate, descriptionTemplate));
    }

    public String getEditingTemplate()
    {
        return editingTemplate;
    }

    public void setEditingTemplate(String newEditingTemplate)
    {
        String oldEditingTemplate = editingTemplate;
        editingTemplate = newEditingTemplate;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 6, oldEditingTemplate, editingTemplate));
    }

    public String getWebForm()
    {
        return webForm;
    }

    public void setWebForm(String newWebForm)
    {
        String oldWebForm = webForm;
        webForm = newWebForm;
        if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 7, oldWebForm, webForm));
    }

    public UIDefinitionModel getUiDefinitionModel()
    {
        if (eContainerFeatureID() != 3) return null;
        return (UIDefinitionModel)eContainer();
    }

    public UIDefinitionModel basicGetUiDefinitionModel()
    {
        if (eContainerFeatureID() != 3) return null;
        return (UIDefinitionModel)eInternalContainer();
    }

    public NotificationChain basicSetUiDefinitionModel(UIDefinitionModel newUiDefinitionModel, NotificationChain msgs)
    {
        msgs = eBasicSetContainer((InternalEObject)newUiDefinitionModel, 3, msgs);
        return msgs;
    }

    public void setUiDefinitionModel(UIDefinitionModel newUiDefinitionModel)
    {
        if (newUiDefinitionModel != eInternalContainer() || (eContainerFeatureID() != 3 && newUiDefinitionModel != null))
        {
            if (EcoreUtil.isAncestor(this, newUiDefinitionModel))
                throw new IllegalArgumentException("Recursive containment not allowed for " + toString());
            NotificationChain msgs = null;
            if (eInternalContainer() != null)
                msgs = eBasicRemoveFromContainer(msgs);
            // 2 is the opposite feature (configuration parameter type UI definitions) of the UI definition model
            if (newUiDefinitionModel != null)
                msgs = ((InternalEObject)newUiDefinitionModel).eInverseAdd(this, 2, UIDefinitionModel.class, msgs);
            msgs = basicSetUiDefinitionModel(newUiDefinitionModel, msgs);
            if (msgs != null) msgs.dispatch();
        }
        else if (eNotificationRequired())
            eNotify(new ENotificationImpl(this, Notification.SET, 3, newUiDefinitionModel, newUiDefinitionModel));
    }

    @Override
    public NotificationChain eInverseAdd(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case 3:
                if (eInternalContainer() != null)
                    msgs = eBasicRemoveFromContainer(msgs);
                return basicSetUiDefinitionModel((UIDefinitionModel)otherEnd, msgs);
        }
        return super.eInverseAdd(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eInverseRemove(InternalEObject otherEnd, int featureID, NotificationChain msgs)
    {
        switch (featureID)
        {
            case 3:
                return basicSetUiDefinitionModel(null, msgs);
        }
        return super.eInverseRemove(otherEnd, featureID, msgs);
    }

    @Override
    public NotificationChain eBasicRemoveFromContainerFeature(NotificationChain msgs)
    {
        switch (eContainerFeatureID())
        {
            case 3:
                return eInternalContainer().eInverseRemove(this, 2, UIDefinitionModel.class, msgs);
        }
        return super.eBasicRemoveFromContainerFeature(msgs);
    }

    @Override
    public Object eGet(int featureID, boolean resolve, boolean coreType)
    {
        switch (featureID)
        {
            case 4:
                return getReferencedType();
            case 5:
                return getContext();
            case 8:
                return getDispatchPipeline();
            case 9:
                return getScriptHandler();
            case 10:
                return getDescriptionTemplate();
            case 6:
                return getEditingTemplate();
            case 7:
                return getWebForm();
            case 3:
                if (resolve) return getUiDefinitionModel();
                return basicGetUiDefinitionModel();
        }
        return super.eGet(featureID, resolve, coreType);
    }

    @Override
    public void eSet(int featureID, Object newValue)
    {
        switch (featureID)
        {
            case 4:
                setReferencedType((String)newValue);
                return;
            case 5:
                setContext((UIContext)newValue);
                return;
            case 8:
                setDispatchPipeline((String)newValue);
                return;
            case 9:
                setScriptHandler((String)newValue);
                return;
            case 10:
                setDescriptionTemplate((String)newValue);
                return;
            case 6:
                setEditingTemplate((String)newValue);
                return;
            case 7:
                setWebForm((String)newValue);
                return;
            case 3:
                setUiDefinitionModel((UIDefinitionModel)newValue);
                return;
        }
        super.eSet(featureID, newValue);
    }

    @Override
    public void eUnset(int featureID)
    {
        switch (featureID)
        {
            case 4:
                setReferencedType(REFERENCED_TYPE_EDEFAULT);
                return;
            case 5:
                setContext(CONTEXT_EDEFAULT);
                return;
            case 8:
                setDispatchPipeline(DISPATCH_PIPELINE_EDEFAULT);
                return;
            case 9:
                setScriptHandler(SCRIPT_HANDLER_EDEFAULT);
                return;
            case 10:
                setDescriptionTemplate(DESCRIPTION_TEMPLATE_EDEFAULT);
                return;
            case 6:
                setEditingTemplate(EDITING_TEMPLATE_EDEFAULT);
                return;
            case 7:
                setWebForm(WEB_FORM_EDEFAULT);
                return;
            case 3:
                setUiDefinitionModel((UIDefinitionModel)null);
                return;
        }
        super.eUnset(featureID);
    }

    @Override
    public boolean eIsSet(int featureID)
    {
        switch (featureID)
        {
            case 4:
                return REFERENCED_TYPE_EDEFAULT == null ? referencedType != null : !REFERENCED_TYPE_EDEFAULT.equals(referencedType);
            case 5:
                return context != CONTEXT_EDEFAULT;
            case 8:
                return DISPATCH_PIPELINE_EDEFAULT == null ? dispatchPipeline != null : !DISPATCH_PIPELINE_EDEFAULT.equals(dispatchPipeline);
            case 9:
                return SCRIPT_HANDLER_EDEFAULT == null ? scriptHandler != null : !SCRIPT_HANDLER_EDEFAULT.equals(scriptHandler);
            case 10:
                return DESCRIPTION_TEMPLATE_EDEFAULT == null ? descriptionTemplate != null : !DESCRIPTION_TEMPLATE_EDEFAULT.equals(descriptionTemplate);
            case 6:
                return EDITING_TEMPLATE_EDEFAULT == null ? editingTemplate != null : !EDITING_TEMPLATE_EDEFAULT.equals(editingTemplate);
            case 7:
                return WEB_FORM_EDEFAULT == null ? webForm != null : !WEB_FORM_EDEFAULT.equals(webForm);
            case 3:
                return basicGetUiDefinitionModel() != null;
        }
        return super.eIsSet(featureID);
    }

    @Override
    public String toString()
    {
        if (eIsProxy()) return super.toString();

        StringBuffer result = new StringBuffer(super.toString());
        result.append(" (referencedType: ");
        result.append(referencedType);
        result.append(", context: ");
        result.append(context);
        result.append(", editingTemplate: ");
        result.append(editingTemplate);
        result.append(", webForm: ");
        result.append(webForm);
        result.append(", dispatchPipeline: ");
        result.append(dispatchPipeline);
        result.append(", scriptHandler: ");
        result.append(scriptHandler);
        result.append(", descriptionTemplate: ");
        result.append(descriptionTemplate);
        result.append(')');
        return result.toString();
    }

} // ConfigurationParameterTypeUIDefinitionImpl
