package com.cyrinor.sellside.enterprise.capi.service;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;

public interface ApplicationBOServiceExtension extends BusinessObjectExtension<ApplicationBO>  {
    /**
     * Visibility and sharing of configurations in extended mode.
     */
    public static final String EXTENSION_ID = "ApplicationBOServiceExtension";
    

    /**
     * boolean to check whether sharing of service configurations in extended mode is enabled or not.
     * 
     * @return - true if enabled, false otherwise.
     */
    public boolean isSharingEnabled();
}
