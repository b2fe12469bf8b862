// Stand-in for the host platform's base of preview configuration attributes: holds ID, group, flags and the list
// of values; selection works on that list, a subclass makes values from value objects and sets the defaults.
package com.cyrinor.component.preview.capi.configuration;

import com.cyrinor.component.preview.capi.context.PreviewContextBO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

public abstract class AbstractPreviewConfigurationAttribute<T> implements PreviewConfigurationAttribute<T>
{
    protected String id;

    protected String group;

    protected boolean enabled = true;

    protected boolean visible = true;

    protected boolean singleValued;

    protected List<PreviewConfigurationAttributeValue> values = new ArrayList<>();

    /**
     * @return a new value (neither selected nor default) for the value object
     */
    protected abstract PreviewConfigurationAttributeValue createAttributeValueFromValueObject(T valueObject);

    /**
     * Sets the default values (and flags) from the context.
     */
    protected abstract void setDefault(PreviewConfigurationAttributeContext attributeContext);

    /**
     * Adds a value to the list of values.
     */
    protected void addValue(PreviewConfigurationAttributeValue value)
    {
        values.add(value);
    }

    @Override
    public String getID()
    {
        return id;
    }

    @Override
    public String getGroup()
    {
        return group;
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public boolean isVisible()
    {
        return visible;
    }

    @Override
    public boolean isSingleValued()
    {
        return singleValued;
    }

    @Override
    public boolean isSelected()
    {
        return values.stream().anyMatch(PreviewConfigurationAttributeValue::isSelected);
    }

    @Override
    public PreviewConfigurationAttributeValue getSelectedValue()
    {
        return values.stream().filter(PreviewConfigurationAttributeValue::isSelected).findFirst().orElse(null);
    }

    @Override
    public Collection<? extends PreviewConfigurationAttributeValue> getSelectedValues()
    {
        return values.stream().filter(PreviewConfigurationAttributeValue::isSelected).collect(Collectors.toList());
    }

    @Override
    public Collection<? extends PreviewConfigurationAttributeValue> getDefaultValues()
    {
        return values.stream().filter(PreviewConfigurationAttributeValue::isDefault).collect(Collectors.toList());
    }

    /**
     * @return all values; the preview context does not change them here
     */
    @Override
    public Collection<? extends PreviewConfigurationAttributeValue> getValues(PreviewContextBO previewContext)
    {
        return values;
    }

    @Override
    public PreviewConfigurationAttributeValue getValueByID(PreviewContextBO previewContext, String valueID)
    {
        for (PreviewConfigurationAttributeValue value : getValues(previewContext))
        {
            if (value.getID() != null && value.getID().equals(valueID))
            {
                return value;
            }
        }
        return null;
    }

    /**
     * Deselects all values, then selects the value (matched by ID) of each value object, adding a value for a new
     * one. A single-valued attribute selects only the first value object.
     */
    @Override
    public void setSelectedValueObjects(Collection<? extends T> valueObjects)
    {
        for (PreviewConfigurationAttributeValue value : values)
        {
            value.setSelected(false);
        }

        for (T valueObject : valueObjects)
        {
            PreviewConfigurationAttributeValue newValue = createAttributeValueFromValueObject(valueObject);
            PreviewConfigurationAttributeValue value = values.stream()
                            .filter(v -> v.getID() != null && v.getID().equals(newValue.getID())).findFirst()
                            .orElse(null);
            if (value == null)
            {
                addValue(newValue);
                value = newValue;
            }
            value.setSelected(true);

            if (singleValued)
            {
                break;
            }
        }
    }
}
