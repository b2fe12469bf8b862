// Stand-in for the host platform's base of preview configuration attribute values: holds the ID, the value object
// and the flags (a new value is enabled, neither selected nor default).
package com.cyrinor.component.preview.capi.configuration;

public abstract class AbstractPreviewConfigurationAttributeValue implements PreviewConfigurationAttributeValue
{
    protected String id;

    protected Object objectValue;

    private boolean selected;

    private boolean enabled = true;

    private boolean isDefault;

    @Override
    public String getID()
    {
        return id;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T> T getValueObject()
    {
        return (T)objectValue;
    }

    @Override
    public <T> T getValueObject(Class<T> type)
    {
        return type.cast(objectValue);
    }

    @Override
    public boolean isSelected()
    {
        return selected;
    }

    @Override
    public void setSelected(boolean selected)
    {
        this.selected = selected;
    }

    @Override
    public boolean isEnabled()
    {
        return enabled;
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    @Override
    public boolean isDefault()
    {
        return isDefault;
    }

    @Override
    public void setDefault(boolean isDefault)
    {
        this.isDefault = isDefault;
    }
}
