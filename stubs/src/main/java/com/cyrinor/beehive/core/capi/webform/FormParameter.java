// Stand-in for the host platform's web-form parameter: a value entered through one or more form fields, defined by
// a form parameter definition and validated by the validators bound there.
package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.emf.core.ParameterValueBinding;
import com.cyrinor.beehive.emf.webform.FormParameterDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorBindingDefinition;
import com.cyrinor.beehive.emf.webform.ValidatorParameterDefinition;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FormParameter implements ContextTarget, Serializable
{
    private static final long serialVersionUID = 1L;

    protected final Form form;

    protected final transient FormParameterDefinition definition;

    private final String id;

    private final boolean optional;

    private final List<FormField> fields = new ArrayList<>();

    private Object value;

    private boolean validationFailed;

    private String error;

    public FormParameter()
    {
        this(null, null, null, Boolean.TRUE);
    }

    /**
     * Creates the parameter and adds it to the form.
     */
    public FormParameter(Form form, FormParameterDefinition definition, String id, Boolean optional)
    {
        this.form = form;
        this.definition = definition;
        this.id = id;
        this.optional = optional == null || optional;
        if (form != null)
        {
            form.addParameter(this);
        }
    }

    public String getID()
    {
        return id;
    }

    /**
     * @return the name of the parameter in the submitted form, as the form calculates it
     */
    public String getQualifiedName()
    {
        return form == null ? id : form.calculateQualifiedName(this);
    }

    @Override
    public Form getForm()
    {
        return form;
    }

    /**
     * @return the class name of the value the definition declares, or null
     */
    public String getType()
    {
        return definition == null ? null : definition.getType();
    }

    public boolean isOptional()
    {
        return optional;
    }

    @Override
    public Object getValue()
    {
        return value;
    }

    public void setValue(Object value)
    {
        this.value = value;
    }

    public List<FormField> getFields()
    {
        return fields;
    }

    public int getFieldsCount()
    {
        return fields.size();
    }

    public FormField getField(String id)
    {
        return fields.stream().filter(f -> f.getID().equals(id)).findFirst().orElse(null);
    }

    /**
     * @return whether no field holds a value
     */
    public boolean isValueMissing()
    {
        return fields.stream().allMatch(f -> ValidationMethods.isValueMissing(f.getValue()));
    }

    public boolean isInvalid()
    {
        return validationFailed;
    }

    public void setValidationFailed()
    {
        validationFailed = true;
    }

    public void resetValidationFailed()
    {
        validationFailed = false;
        error = null;
    }

    /**
     * @return the message key of the last failed validation, or null
     */
    public String getError()
    {
        return error;
    }

    public void setError(String error)
    {
        this.error = error;
    }

    public List<ValidatorBindingDefinition> getValidatorBindings()
    {
        return definition == null ? Collections.emptyList() : definition.getValidatorBindings();
    }

    /**
     * @return the context for the bound validator: this parameter and the parameter values of the binding
     */
    public ValidatorContext getValidatorContext(ValidatorBindingDefinition binding)
    {
        Map<String, String> params = new HashMap<>();
        for (ParameterValueBinding<ValidatorParameterDefinition> parameter : binding.getParameterBindings())
        {
            params.put(parameter.getName(), parameter.getValue());
        }
        return new ValidatorContext(form, this, params);
    }

    /**
     * Validates the parameter anew: a parameter that is not optional needs a value; the validators bound in the
     * definition are resolved through the host's web-form model.
     */
    public void validate()
    {
        resetValidationFailed();
        if (!optional)
        {
            Validator.ValidationResult result = new ValidationMethods.RequiredValidator()
                            .validate(new ValidatorContext(form, this, new HashMap<>()));
            if (result == Validator.ValidationResult.FAILED || result == Validator.ValidationResult.FAILED_CONTINUE)
            {
                setValidationFailed();
                setError("error.required");
                return;
            }
        }
        if (!getValidatorBindings().isEmpty())
        {
            throw new UnsupportedOperationException("host engine");
        }
    }

    /**
     * Marks the parameter as failed where its value is not of the type the definition declares.
     */
    public void validateValueType()
    {
        String type = getType();
        if (type == null || value == null)
        {
            return;
        }
        try
        {
            if (!Class.forName(type).isInstance(value))
            {
                setValidationFailed();
                setError("error.type");
            }
        }
        catch (ClassNotFoundException e)
        {
            setValidationFailed();
            setError("error.type");
        }
    }
}
