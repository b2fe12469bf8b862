package com.cyrinor.sellside.pmc.capi.rendering;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * Extension to the ApplicationBO for special rendering methods.
 */
public interface ApplicationBORenderingExtension extends BusinessObjectExtension<ApplicationBO>
{
    
    /**
     * This is the extension ID for the funtion
     */
    public static final String EXTENSION_ID = "Rendering";
    
    /**  
     * This function checks, whether remote rendering is enabled in general from the application bo.
     */
    public boolean isRemoteRenderingEnabled();
    
}
