// Stand-in for the host platform's preview configuration attribute: an ID and group, flags, and the values (of
// value objects of type T) of which some are selected and some are defaults.
package com.cyrinor.component.preview.capi.configuration;

import com.cyrinor.component.preview.capi.context.PreviewContextBO;

import java.util.Collection;

public interface PreviewConfigurationAttribute<T>
{
    String getID();

    String getGroup();

    boolean isEnabled();

    boolean isVisible();

    boolean isSingleValued();

    /**
     * @return whether any value is selected
     */
    boolean isSelected();

    /**
     * @return the (first) selected value, or null
     */
    PreviewConfigurationAttributeValue getSelectedValue();

    Collection<? extends PreviewConfigurationAttributeValue> getSelectedValues();

    Collection<? extends PreviewConfigurationAttributeValue> getDefaultValues();

    /**
     * @return the values the attribute offers in the preview context
     */
    Collection<? extends PreviewConfigurationAttributeValue> getValues(PreviewContextBO previewContext);

    /**
     * @return the value with that ID in the preview context, or null
     */
    PreviewConfigurationAttributeValue getValueByID(PreviewContextBO previewContext, String valueID);

    Class<? extends T> getValueObjectClass();

    /**
     * Selects the values of the given value objects (adding values for new ones) and deselects all others.
     */
    void setSelectedValueObjects(Collection<? extends T> valueObjects);
}
