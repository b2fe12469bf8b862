// Stand-in for the host platform's preview configuration model of an application: the factories of its preview
// configuration attributes.
package com.cyrinor.component.preview.capi.configuration;

import java.util.Collection;

public interface PreviewConfigurationModel
{
    Collection<PreviewConfigurationAttributeFactory<?>> getConfigurationAttributeFactories();

    void addConfigurationAttributeFactory(PreviewConfigurationAttributeFactory<?> factory);

    boolean hasFactoryFor(PreviewConfigurationAttributeID attributeID);

    <T> PreviewConfigurationAttributeFactory<T> getFactoryFor(PreviewConfigurationAttributeID attributeID);

    Collection<String> getPreviewConfigurationAttributeIDs();
}
