// Stand-in for the host platform's web-form field: one named input of a form parameter.
package com.cyrinor.beehive.core.capi.webform;

public class FormField implements ContextTarget
{
    private final FormParameter formParameter;

    private final String id;

    private String value;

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

    @Override
    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        this.value = value;
    }
}
