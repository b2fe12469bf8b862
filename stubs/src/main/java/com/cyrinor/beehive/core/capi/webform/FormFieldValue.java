// Stand-in for the host platform's selectable value of a form field.
package com.cyrinor.beehive.core.capi.webform;

import java.io.Serializable;

public class FormFieldValue implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final String value;

    private boolean selected;

    public FormFieldValue(String value, boolean selected)
    {
        this.value = value;
        this.selected = selected;
    }

    public String getValue()
    {
        return value;
    }

    public boolean isSelected()
    {
        return selected;
    }

    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }
}
