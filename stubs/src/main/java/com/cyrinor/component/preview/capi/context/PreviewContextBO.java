// Stand-in for the host platform's preview context business object: the preview configuration attributes of a
// preview and the values selected in them.
package com.cyrinor.component.preview.capi.context;

import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeValue;

import java.util.Collection;
import java.util.Set;

public interface PreviewContextBO extends BusinessObject
{
    void delete();

    Collection<? extends PreviewConfigurationAttributeValue> getSelectedValues(String attributeID);

    <T> PreviewConfigurationAttribute<T> getPreviewConfigurationAttribute(String attributeID);

    <T> void setSelectedValueObjects(String attributeID, Collection<T> valueObjects);

    PreviewConfigurationAttributeContext getPreviewConfigurationAttributeContext();

    Collection<? extends PreviewConfigurationAttribute<?>> getPreviewConfigurationAttributes();

    PreviewConfigurationAttributeValue getValueByID(String attributeID, String attributeValueID);

    Collection<? extends PreviewConfigurationAttributeValue> getDefaultValues(String attributeID);

    boolean isDefaultPreviewConfiguration();

    Set<String> getPreviewConfigurationAttributeGroups();

    boolean isValid();

    /**
     * @return a preview context for the full site of the previewed application, or null
     */
    PreviewContextBO enableFullSitePreview(PreviewContextBORepository repository);

    boolean isFullSitePreviewEnabled();
}
