// Stand-in for the host platform's value of a preview configuration attribute: an ID, the value object and the
// flags selected, enabled and default.
package com.cyrinor.component.preview.capi.configuration;

public interface PreviewConfigurationAttributeValue
{
    String getID();

    <T> T getValueObject();

    <T> T getValueObject(Class<T> type);

    boolean isSelected();

    void setSelected(boolean selected);

    boolean isEnabled();

    void setEnabled(boolean enabled);

    boolean isDefault();

    void setDefault(boolean isDefault);
}
