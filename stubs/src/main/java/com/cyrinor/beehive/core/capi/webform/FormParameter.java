// Stand-in for the host platform's web-form parameter: a value entered through one or more form fields.
package com.cyrinor.beehive.core.capi.webform;

import java.util.ArrayList;
import java.util.List;

public class FormParameter implements ContextTarget
{
    private final List<FormField> fields = new ArrayList<>();

    private Object value;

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
}
