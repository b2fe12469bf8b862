// Stand-in for the host platform's marketing preview configuration attributes (the ID is the constant's name).
package com.cyrinor.component.marketing.capi.preview;

import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeID;

public enum MarketingPreviewConfigurationAttributeSet implements PreviewConfigurationAttributeID
{
    /**
     * The customer segments the storefront is previewed for; values are CustomerSegmentBOs.
     */
    PreviewCustomerSegmentBOs;

    @Override
    public String getID()
    {
        return name();
    }
}
