// Stand-in for the host platform's web-form field: one named input of a form parameter, holding either a value or
// a list of selectable values.
package com.cyrinor.beehive.core.capi.webform;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

public class FormField implements ContextTarget, Serializable
{
    private static final long serialVersionUID = 1L;

    private final FormParameter formParameter;

    private final String id;

    private String value;

    private final List<FormFieldValue> formFieldValues = new ArrayList<>();

    private boolean validationFailed;

    /**
     * Creates the field and adds it to the form parameter.
     */
    public FormField(FormParameter formParameter, String id)
    {
        this.formParameter = formParameter;
        this.id = id;
        formParameter.getFields().add(this);
    }

    public FormParameter getFormParameter()
    {
        return formParameter;
    }

    public String getID()
    {
        return id;
    }

    /**
     * @return the name of the field in the submitted form, as the form calculates it
     */
    public String getQualifiedName()
    {
        Form form = getForm();
        return form == null ? formParameter.getQualifiedName() + "_" + id : form.calculateQualifiedName(this);
    }

    @Override
    public Form getForm()
    {
        return formParameter.getForm();
    }

    @Override
    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }

    public List<FormFieldValue> getFormFieldValues()
    {
        return formFieldValues;
    }

    public void addValue(String value, boolean selected)
    {
        formFieldValues.add(new FormFieldValue(value, selected));
    }

    /**
     * @return all selectable values
     */
    public List<String> getAllValues()
    {
        return formFieldValues.stream().map(FormFieldValue::getValue).collect(Collectors.toList());
    }

    /**
     * @return the selected values
     */
    public List<String> getValues()
    {
        return formFieldValues.stream().filter(FormFieldValue::isSelected).map(FormFieldValue::getValue)
                        .collect(Collectors.toList());
    }

    /**
     * Validates the field anew; a field has no validators of its own, so it is valid.
     */
    public void validate()
    {
        resetValidationFailed();
    }

    public void resetValidationFailed()
    {
        validationFailed = false;
    }
}
