// Stand-in for the host platform's factory of a preview configuration attribute (one per attribute ID).
package com.cyrinor.component.preview.capi.configuration;

public interface PreviewConfigurationAttributeFactory<T>
{
    String getID();

    Class<? extends PreviewConfigurationAttribute<T>> getPreviewConfigurationAttribute();

    /**
     * @return a new attribute with its defaults set from the context
     */
    PreviewConfigurationAttribute<T> create(PreviewConfigurationAttributeContext attributeContext);
}
