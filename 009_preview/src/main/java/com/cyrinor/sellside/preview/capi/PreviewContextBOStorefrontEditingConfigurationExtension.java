package com.cyrinor.sellside.preview.capi;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;

/**
 * An extension interface providing methods for preview in a managed site.
 */
public interface PreviewContextBOStorefrontEditingConfigurationExtension 
                extends BusinessObjectExtension<PreviewContextBO>
{
    public static final String EXTENSION_ID = "PreviewContextStorefrontEditingConfigurationExtension";
    
    /**
     * Gets the backoffice {@link User}.
     * @return User
     */
    public User getBackofficeUser();
    
    /**
     * Gets a tools site {@link ApplicationBO}
     * @return ApplicationBO
     */
    public ApplicationBO getManagementApplicationBO();
    
    /**
     * Gets the {@link AuthorizationObject}
     * @return AuthorizationObject
     */
    public AuthorizationObject getAuthorizationObject();
}
