/*
 * Represents an application with no configurable preview attributes: it lists no factories or
 * attribute IDs, reports no factory for any ID, and ignores additions.
 * ApplicationBOPreviewExtensionFactory tests for this type and refuses the preview extension when
 * it finds it.
 */
package com.cyrinor.sellside.preview.internal;

import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeFactory;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeID;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationModel;

import java.util.Collection;
import java.util.Collections;

/**
 * This implementation doesn't have any configurable preview attributes.
 */
public class EmptyPreviewConfigurationModelImpl implements PreviewConfigurationModel
{

    @Override
    public Collection<PreviewConfigurationAttributeFactory<?>> getConfigurationAttributeFactories()
    {
        return Collections.emptyList();
    }

    /**
     * Additions are discarded, so the model stays empty and getFactoryFor keeps returning null.
     */
    @Override
    public void addConfigurationAttributeFactory(PreviewConfigurationAttributeFactory<?> factory)
    {

    }

    @Override
    public boolean hasFactoryFor(PreviewConfigurationAttributeID attributeID)
    {
        return false;
    }

    @Override
    public <T> PreviewConfigurationAttributeFactory<T> getFactoryFor(
                    PreviewConfigurationAttributeID attributeID)
    {
        return null;
    }

    @Override
    public Collection<String> getPreviewConfigurationAttributeIDs()
    {
        return Collections.emptyList();
    }

}
