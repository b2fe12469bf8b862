/*
 * Builds the storefront-editing configuration extension for a PreviewContextBO, and decides when
 * it applies. It applies only if the base check passes and the preview context holds an enabled
 * attribute under the PreviewStorefrontEditing ID.
 * PreviewStorefrontEditingConfigurationAttribute.Factory creates its attribute under that same ID
 * and disables it when context values are missing, so that attribute decides whether the extension
 * is attached.
 */
package com.cyrinor.sellside.preview.internal.sfe;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtensionFactory;
import com.cyrinor.beehive.businessobject.capi.BusinessObject;
import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.configuration.SellsidePreviewConfigurationAttributeSet;

/**
 * Factory for PreviewContextBOStorefrontEditingConfigurationExtension. Only applicable if PreviewStorefrontEditingConfiguration available.
 */
public class PreviewContextBOStorefrontEditingConfigurationExtensionFactory extends AbstractBusinessObjectExtensionFactory<PreviewContextBO>
{

    private static final Class<?>   EXTENSION_CLASS = PreviewContextBOStorefrontEditingConfigurationExtensionImpl.class;

    private static final String     EXTENSION_ID = "PreviewContextStorefrontEditingConfigurationExtension";


    @Override
    public boolean isApplicable(BusinessObject object)
    {
        // The && means the cast and the attribute lookup run only after the base check passes; an
        // object that is not a PreviewContextBO would make the cast throw a ClassCastException.
        return (super.isApplicable(object) && hasPreviewStorefrontEditingConfiguration((PreviewContextBO)object));
    }


    @Override
    public BusinessObjectExtension<PreviewContextBO> createExtension(PreviewContextBO object)
    {
        return new PreviewContextBOStorefrontEditingConfigurationExtensionImpl(EXTENSION_ID ,object);
    }


    public Class<PreviewContextBO> getExtendedType()
    {
        return PreviewContextBO.class;
    }

    private boolean hasPreviewStorefrontEditingConfiguration(PreviewContextBO previewContextBO)
    {
        PreviewConfigurationAttribute<PreviewStorefrontEditingConfiguration> previewConfigurationAttribute =
            previewContextBO.getPreviewConfigurationAttribute(SellsidePreviewConfigurationAttributeSet.PreviewStorefrontEditing.getID());
        // Two cases return false: no attribute under that ID (null), or an attribute that is
        // present but disabled.
        if (previewConfigurationAttribute!=null && previewConfigurationAttribute.isEnabled())
        {
            return true;
        }
        return false;
    }
}
