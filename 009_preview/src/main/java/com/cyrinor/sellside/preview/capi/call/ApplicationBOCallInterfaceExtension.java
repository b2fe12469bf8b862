package com.cyrinor.sellside.preview.capi.call;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.call.ApplicationCallInterface;

/**
 * An extension interface providing methods for preview in a managed site.
 */
public interface ApplicationBOCallInterfaceExtension
                extends ApplicationCallInterface, BusinessObjectExtension<ApplicationBO>
{
    public static final String EXTENSION_ID = "ApplicationCallInterfaceExtension";
}
