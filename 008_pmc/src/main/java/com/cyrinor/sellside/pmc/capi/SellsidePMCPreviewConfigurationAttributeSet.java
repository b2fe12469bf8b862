package com.cyrinor.sellside.pmc.capi;

import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeID;

/**
 * PMC specific preview configuration Attributes.
 */
public enum SellsidePMCPreviewConfigurationAttributeSet implements PreviewConfigurationAttributeID
{
    /**
     * Attribute identifying the current Page Variant used for RCM preview
     */
    PreviewPageVariant("PreviewPageVariant"); //$NON-NLS-1$

    private String id;

    private SellsidePMCPreviewConfigurationAttributeSet(String idContent)
    {
        id = idContent;
    }

    /** {@inheritDoc} */
    public String getID()
    {
        return id;
    }
}
