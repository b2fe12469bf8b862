package com.cyrinor.sellside.preview.capi.sfe;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.pmc.capi.rendering.StorefrontEditingContext;

/**
 *  Extension that provides storefront (or site) editing context
 */
public interface ApplicationBOStorefrontEditingExtension extends BusinessObjectExtension<ApplicationBO>
{
    public static final String EXTENSION_ID = "StorefrontEditing";
    
    /**
     *  Returns storefront editing context
     *  @return {@link StorefrontEditingContext}
     */
    public StorefrontEditingContext getStorefrontEditingContext(); 
}
