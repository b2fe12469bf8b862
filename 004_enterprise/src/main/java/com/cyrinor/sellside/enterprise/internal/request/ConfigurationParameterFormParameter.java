/*
 * Builds the form parameter for one configuration parameter, holding the effective value to edit
 * and, when a parent container exists, the inherited base value and whether this level overloads
 * it. createFormParameter is the only way to create an instance. For a multi-valued parameter it
 * first swaps the element definition for a Collection-typed one that carries the same validator
 * and formatter bindings. The overload and revert flag names are built from the enclosing form's
 * qualified name for this parameter, so the form must be a ConfigurationParameterCtnrWebForm.
 */
package com.cyrinor.sellside.enterprise.internal.request;

import com.cyrinor.beehive.core.capi.webform.Form;
import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.emf.core.CoreFactory;
import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.beehive.emf.webform.FormatterBindingDefinition;
import com.cyrinor.beehive.emf.webform.FormatterParameterDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;
import com.cyrinor.beehive.emf.webform.WebFormFactoryDefinition;
import com.cyrinor.component.pmc.capi.definition.pagelet.ConfigurationParameterDefinition;
import com.cyrinor.component.pmc.capi.pagelet.configuration.ParameterOverloadingInfo;

import java.util.Collections;
import java.util.Optional;

/**
 * FormParameter extension to implement the ParameterContainer overloading behavior.
 *  
 */
public class ConfigurationParameterFormParameter extends FormParameter
{
    private static final long serialVersionUID = 1L;
    
    /**
     * Value inherited from the parent container; it is set only when a parent exists and otherwise
     * stays null.
     */
    private Object baseValue;
    
    /**
     * Whether this container supplies its own value instead of the inherited one;
     * createFormParameter forces it to true when there is no parent.
     */
    private boolean overloadFlag;
    
    /**
     * Appended to the parameter's qualified name to name companion request fields, e.g. a
     * qualified name "p.color" gives "p.color_overload" and "p.color_revert".
     */
    private static final String OVERLOAD_FLAG_SUFFIX = "_overload";
    private static final String REVERT_FLAG_SUFFIX = "_revert";
    
    /**
     * Private so that baseValue and overloadFlag are always set together by createFormParameter.
     */
    private ConfigurationParameterFormParameter(final Form form, final FormParameterDefinition definition,
                                                     String id, Boolean optional)
    {
        super(form, definition, id, optional);
    }
    
    /**
     * @return the base value of the extended parameter
     */
    public Object getBaseValue()
    {
        return this.baseValue;
    }
    
    /**
     * @return true if parameter is overloaded
     */
    public boolean isOverloading()
    {
        return this.overloadFlag;
    }
    
    /**
     * Sets the overload flag.
     * @param overloadFlag the overload flag to set
     */
    public void setOverloadFlag(final boolean overloadFlag)
    {
        this.overloadFlag = overloadFlag;
    }

    /**
     * 
     * @return the fully qualified name of the overload flag for the current form parameter
     */
    public String getOverloadFlagQualifiedName()
    {
        // The cast throws ClassCastException if the owning form is any other Form type.
        return ((ConfigurationParameterCtnrWebForm) this.form).calculateQualifiedName(this) + OVERLOAD_FLAG_SUFFIX;
    }

    /**
     * 
     * @return the fully qualified name of the revert flag for the current form parameter
     */
    public String getRevertFlagQualifiedName()
    {
        // Same derivation as the overload flag name, differing only in the suffix.
        return ((ConfigurationParameterCtnrWebForm) this.form).calculateQualifiedName(this) + REVERT_FLAG_SUFFIX;
    }
    
    /**
     * Creates a ConfigurationParameterFormParameter.
     * 
     * @param   form                a form.
     * @param   configParamDefinition   a ConfigurationParameterDefinition.
     * @param   overloadingInfo     an overloading info.
     * @param   formParamDef        the form parameter definition.
     * 
     * @return  a new ConfigurationParameterFormParameter.
     */
    public static ConfigurationParameterFormParameter createFormParameter(final Form form,
                                                                               final ConfigurationParameterDefinition configParamDefinition,
                                                                               final ParameterOverloadingInfo overloadingInfo,
                                                                               FormParameterDefinition formParamDef)
    {
        // The effective value becomes the parameter's value; the base value is kept apart for
        // comparison or revert.
        Object value = overloadingInfo.getEffectiveValue();
        
        if (configParamDefinition.isMultiple())
        {
            // The caller's definition is replaced here, so the element definition itself is never
            // attached to the parameter; a null definition still yields a bare Collection-typed
            // one.
            formParamDef = createMultipleFormParameterDefinition(formParamDef);
            
            // A missing value becomes an empty list so the Collection-typed parameter does not
            // start as null.
            if (value == null)
            {
                value = Collections.emptyList();
            }
        }

        // The configuration parameter's name serves as the form parameter id, and its optional
        // flag is passed through.
        ConfigurationParameterFormParameter formParam = new ConfigurationParameterFormParameter(form,
                        formParamDef, configParamDefinition.getName(), configParamDefinition.isOptional());
        formParam.setValue(value);
        
        if (overloadingInfo.hasParentContainer())
        {
            Optional<Object> baseValue = Optional.ofNullable(overloadingInfo.getBaseValue());            
            // A null base value defaults to an empty list for multiple parameters and stays null
            // for single ones, matching how the effective value was defaulted above.
            formParam.baseValue = baseValue.orElseGet(() -> configParamDefinition.isMultiple() ? Collections.emptyList() : null);
            formParam.overloadFlag = overloadingInfo.isOverloading();
        }
        else
        {
            // Without a parent there is nothing to inherit, so the parameter always counts as
            // overloading.
            formParam.overloadFlag = true;
        }
        
        return formParam;
    }
    
    /**
     * Creates a form parameter definition for a form parameter that represents a multiple cardinality.
     */
    private static FormParameterDefinition createMultipleFormParameterDefinition(FormParameterDefinition paramElementDef)
    {
        // A new definition is created so the element definition is not modified.
        FormParameterDefinition formParamDef = WebFormFactoryDefinition.eINSTANCE.createFormParameter();
        formParamDef.setType("java.util.Collection");
        
        // With no element definition there is nothing to copy, so the Collection definition has no
        // validators or formatter.
        if (paramElementDef == null)
        {
            return formParamDef;
        }
        
        // validator bindings
        if (!paramElementDef.getValidatorBindings().isEmpty())
        {
            // Each validator binding is rebuilt with the same validator and new parameter binding
            // objects holding the same names and values, so the two definitions do not share
            // binding objects.
            for (ValidatorBindingDefinition vbDef : paramElementDef.getValidatorBindings())
            {
                // A new binding is needed because the original binding object stays owned by the
                // element definition's list.
                ValidatorBindingDefinition newVBDef = WebFormFactoryDefinition.eINSTANCE.createValidatorBinding();
                newVBDef.setValidator(vbDef.getValidator());
                
                if (!vbDef.getParameterBindings().isEmpty())
                {
                    for (ParameterValueBinding<ValidatorParameterDefinition> pvb : vbDef.getParameterBindings())
                    {
                        ParameterValueBinding<ValidatorParameterDefinition> newPVB =
                            CoreFactory.eINSTANCE.createParameterValueBinding();
                        newPVB.setName(pvb.getName());
                        newPVB.setValue(pvb.getValue());
                        newVBDef.getParameterBindings().add(newPVB);
                    }
                }
                formParamDef.getValidatorBindings().add(newVBDef);
            }
        }
        
        // formatter binding
        if (paramElementDef.getFormatterBinding() != null)
        {
            FormatterBindingDefinition fpDef = paramElementDef.getFormatterBinding();
            FormatterBindingDefinition newFPDef = WebFormFactoryDefinition.eINSTANCE.createFormatterBinding();
            newFPDef.setFormatter(fpDef.getFormatter());
            if (!fpDef.getParameterBindings().isEmpty())
            {
                for (ParameterValueBinding<FormatterParameterDefinition> pvb : fpDef.getParameterBindings())
                {
                    ParameterValueBinding<FormatterParameterDefinition> newPVB =
                        CoreFactory.eINSTANCE.createParameterValueBinding();
                    newPVB.setName(pvb.getName());
                    newPVB.setValue(pvb.getValue());
                    newFPDef.getParameterBindings().add(newPVB);
                }
            }
            formParamDef.setFormatterBinding(newFPDef);
        }
        
        // The result carries the element's validation and formatting rules under the Collection
        // type.
        return formParamDef;
    }

}
