package com.cyrinor.sellside.preview.capi.configuration;

import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeID;

/**
 * Enumeration providing configuration attributes for managed site to control special cases of the preview
 * functionality.<br/>
 * These attributes bypass constraints, added for the original preview application to be able to preview certain
 * object which are not in the live catalog state.
 */
public enum MvcPreviewConfigurationAttributeSet implements PreviewConfigurationAttributeID
{
    /**
     * Controls if category tree must not be online.<br/>
     * Values are of type boolean.
     */
    CatalogCategoryOnlineIgnored("CatalogCategoryOnlineIgnored"),
    
    /**
     * Controls if product must not be online.<br/>
     * Values are of type boolean.
     */
    ProductOnlineIgnored("ProductOnlineIgnored"),
    
    /**
     * Controls if product must not be available.<br/>
     * Values are of type boolean.
     */
    ProductAvailabilityIgnored("ProductAvailabilityIgnored"),
    
    /**
     * Controls if product must not have inventory records.<br/>
     * Values are of type boolean.
     */
    ProductInventoryIgnored("ProductInventoryIgnored");
    
    private String id;
    
    private MvcPreviewConfigurationAttributeSet(String id)
    {
        this.id = id;
    }
    
    @Override
    public String getID()
    {
        return id;
    }
}
