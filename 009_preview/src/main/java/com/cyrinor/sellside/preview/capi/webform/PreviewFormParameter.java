package com.cyrinor.sellside.preview.capi.webform;

import com.cyrinor.beehive.core.capi.component.ComponentMgr;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.request.WebForm;
import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.beehive.core.internal.webform.loader.WebformEMFEngineContextFactory;
import com.cyrinor.beehive.emf.capi.loader.EMFEngine;
import com.cyrinor.beehive.emf.capi.loader.EMFEngineContext;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorDefinition;
import com.cyrinor.beehive.emf.webform.WebFormPackageDefinition;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * FormParamter for the preview.<br/>
 * This class overrides methods related to the validation of
 * {@link FormParameter}.
 */
public class PreviewFormParameter extends FormParameter
{
    private static final long serialVersionUID = 1L;
    
    private transient PreviewConfigurationAttribute<?> value;
    
    private transient List<Validator> failedValidators = new ArrayList<Validator>();
    
    private final transient EMFEngine MODEL_ENGINE = getModelEngine();

    private EMFEngine getModelEngine()
    {
        ComponentMgr cMgr = (ComponentMgr)NamingMgr.getManager(ComponentMgr.class);
        return (EMFEngine)cMgr.getComponent("EMFEngine");
    }
    
    /**
     * @param form              the form
     * @param definition        the parameter definition
     * @param id                the parameter id
     * @param optional          true if parameter is optional
     * @param attribute         attribute value
     */
    public PreviewFormParameter(Form form, FormParameterDefinition definition, String id, Boolean optional, 
                    PreviewConfigurationAttribute<?> attribute)
    {
        super(form, definition, id, optional);
        value = attribute;
    }
    
    /**
     * The type of the return value must be {@link PreviewConfigurationAttribute},
     * its generic {@link PreviewConfigurationAttributeValue}.
     * It's sufficient to use any PreviewApplicationAttribute then the value is only used
     * internally for transport.
     *  
     * @return      preview configuration attribute
     */
    @Override
    public PreviewConfigurationAttribute<?> getValue()
    {
        return value;
    }

    /**
     *  This method sets the attribute value. 
     *  It's assumed to make its own cast of the attribute to the corresponding
     *  generic type {@link PreviewConfigurationAttributeValue}. 
     *  
     *  @param value the attribute
     */
    @Override
    public void setValue(Object value)
    {
        if (value instanceof PreviewConfigurationAttribute<?>)
        {
            this.value = (PreviewConfigurationAttribute<?>)value;
        }
        else
        {
            Logger.warn(this, "Attempt to set a value of type {}, but only {} is allowed", 
                        value == null ? null : value.getClass().getName(),
                        PreviewConfigurationAttribute.class.getName());
        }
    }
    
    /**
     * Call validate() from parent requires the use for application backoffice user, which is not
     * available with the transient preview context bo. We must not call the validators of parent.
     * This method never should be called. If it is called anyway, the parameter is marked as failed.
     */
    @Override
    public void validate()
    {
        resetValidationFailed();
        Logger.warn(this, "Validation with FormParamater.validate() is not permitted for this "
                          + "PreviewFormParameter ('{}') - use PreviewFormParameter.validate(PreviewContextBO) "
                          + "instead", getQualifiedName());
        setValidationFailed();
        setError("error.wrongValidationMethod");
    }
    
    /**
     * This method calls validate (which uses only validators not dependant on PreviewContextBO
     * in first instance.
     * 
     * @param previewContext    preview context
     */
    public void validate(PreviewContextBO previewContext)
    {
        Map<String, String> validatorContextParams = Collections.emptyMap();
        validate(previewContext, validatorContextParams);
    }
    
    /**
     * This method calls validate (which uses only validators not dependant on PreviewContextBO
     * in first instance.
     * 
     * @param previewContext            preview context
     * @param validatorContextParams    additional parameters that will be available inside the validator context
     */
    public void validate(PreviewContextBO previewContext,  Map<String, String> validatorContextParams)
    {
        resetValidationFailed();
        failedValidators.clear();
        
        // check OPTIONAL attribute and necessity to validate with required validator
        if (!isOptional())
        {
            ValidatorContext context = new ValidatorContext(form, this, validatorContextParams);
            Validator validator = new ValidationMethods.RequiredValidator();
            Validator.ValidationResult result = validator.validate(context);
            
            switch (result)
            {
                case SUCCESS_STOP:
                    return;
                case FAILED:
                case FAILED_CONTINUE:
                    setValidationFailed();
                    setError("error.required");
                    failedValidators.add(validator);
            }
            
            // validation failed
            // other *BEFOREVALIDATORS are not fired in Cyrinor implementation
            if (result == Validator.ValidationResult.FAILED)
            {
                return;
            }
        }

        for (ValidatorBindingDefinition vbd : getValidatorBindings())
        {
            // resolve validator
            // local context used for validator resolution only
            EMFEngineContext ctx = WebformEMFEngineContextFactory.INSTANCE.createContext();
            ValidatorDefinition validatorDefinition = 
                   (ValidatorDefinition)MODEL_ENGINE.getReferencable(
                                   WebForm.class, 
                                   WebFormPackageDefinition.eINSTANCE.getValidator(), 
                                   vbd.getValidator(),
                                   ctx);
            
            if (validatorDefinition != null)
            {
                try
                {
                    // instantiate the validator
                    Class<?> validatorClass = 
                        getClass().getClassLoader().loadClass(validatorDefinition.getType());
                    Validator validator = (Validator)validatorClass.newInstance();
                    if (validator instanceof PreviewValidator)
                    {
                        ((PreviewValidator)validator).setPreviewContext(previewContext);
                    }
                    
                    // validate the parameter
                    ValidatorContext context = getValidatorContext(vbd);
                    context.getParams().putAll(validatorContextParams);
                    Validator.ValidationResult result = validator.validate(context);
                    
                    switch (result)
                    {
                        case SUCCESS_STOP:
                            return;
                        case FAILED:
                        case FAILED_CONTINUE:
                            setValidationFailed();
                            setError(validatorDefinition.getMessage());
                            failedValidators.add(validator);
                    }
                    
                    if (result == Validator.ValidationResult.FAILED)
                    {
                        return;
                    }           
                }
                catch (Exception e)
                {
                    Logger.error(this, 
                                 String.format("Validation error in form '%s', parameter '%s', validator '%s'", 
                                               form.getID(), definition.getName(), vbd.getValidator()),
                                 e);
                }
            }
            else
            {
                Logger.warn(this, "Unable to resolve validator '{}'", vbd.getValidator());
            }
        }
    }
    
    /**
     * Gets the validators that were invoked during a last {@link #validate(PreviewContextBO)}
     * and failed.
     * 
     * @return  list of validators
     */
    public List<Validator> getFailedValidators()
    {
        return failedValidators;
    }

    /**
     * Depending on the type of the value, they can be organized in alternative groups.
     * The group is valid for its whole, it's not valid for the members of list.
     * 
     * @return a string identifying the alternative group
     */
    public String getGroup()
    {
        return value.getGroup();
    }
}
