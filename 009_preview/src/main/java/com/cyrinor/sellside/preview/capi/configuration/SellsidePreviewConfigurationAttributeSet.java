package com.cyrinor.sellside.preview.capi.configuration;

import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeID;

/**
 * Enumeration providing configuration attributes for managed site.
 */
public enum SellsidePreviewConfigurationAttributeSet implements PreviewConfigurationAttributeID
{
    /**
     * If preview is active.<br/>
     * Values are of type boolean.
     */
    PreviewStorefrontEditing("PreviewStorefrontEditing");
    
    private String id;
    
    private SellsidePreviewConfigurationAttributeSet(String id)
    {
        this.id = id;
    }
    
    @Override
    public String getID()
    {
        return id;
    }
}
