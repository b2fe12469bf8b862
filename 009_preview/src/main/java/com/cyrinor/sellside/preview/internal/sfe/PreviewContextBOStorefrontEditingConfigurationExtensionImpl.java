/*
 * Reads the storefront editing settings stored on a preview context and returns the backoffice
 * user, the management application and the authorization object. Each public getter goes through
 * one private helper, which reads the PreviewStorefrontEditing configuration attribute of the
 * extended preview context. The helper returns the selected value object only when the attribute
 * exists, is enabled and has a selected value. In every other case each getter returns null.
 * Nothing is cached, so each call reads the attribute again.
 */
package com.cyrinor.sellside.preview.internal.sfe;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.naming.NamingMgr;
import com.cyrinor.beehive.core.capi.security.AuthorizationObject;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.beehive.core.capi.user.UserMgr;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.application.capi.ApplicationBORepository;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.PreviewContextBOStorefrontEditingConfigurationExtension;
import com.cyrinor.sellside.preview.capi.configuration.SellsidePreviewConfigurationAttributeSet;

/**
 * Implementation of PreviewContextBOStorefrontEditingConfigurationExtension.
 *
 */
public class PreviewContextBOStorefrontEditingConfigurationExtensionImpl extends AbstractBusinessObjectExtension<PreviewContextBO>
                implements PreviewContextBOStorefrontEditingConfigurationExtension
{

    /**
     * @param extensionID ID of the extension
     * @param extendedObject extended preview context
     */
    public PreviewContextBOStorefrontEditingConfigurationExtensionImpl(String extensionID, PreviewContextBO extendedObject)
    {
        super(extensionID, extendedObject);
    }


    @Override
    public User getBackofficeUser()
    {
        PreviewStorefrontEditingConfiguration psfec = getPreviewStorefrontEditingConfiguration();
        if (psfec!=null)
        {
            // The stored ID is resolved to a user through the UserMgr obtained from the naming
            // manager.
            String backOfficeUserId = psfec.getBackofficeUserId();
            // resolve the stored backoffice user by its ID
            return NamingMgr.getManager(UserMgr.class).resolveUserFromID(backOfficeUserId);
        }
        return null;
    }


    @Override
    public ApplicationBO getManagementApplicationBO()
    {
        PreviewStorefrontEditingConfiguration psfec = getPreviewStorefrontEditingConfiguration();
        if (psfec!=null)
        {
            String managementApplicationBOId = psfec.getManagementApplicationBOId();
            // get current preview ApplicationBO, this will later be used to get ApplicationBORepository
            ApplicationBO applicationBO = (ApplicationBO)AppContextUtil.getCurrentAppContext().getVariable("CurrentApplicationBO");
            // The repository comes from the application bound as "CurrentApplicationBO" in the
            // current app context, so this call needs that variable to be set; the management
            // application is then looked up by its stored ID in that repository.
            ApplicationBORepository repository = applicationBO.getRepository();
            return repository.getApplicationBOByID(managementApplicationBOId);
        }
        return null;

    }

    @Override
    public AuthorizationObject getAuthorizationObject()
    {
        PreviewStorefrontEditingConfiguration psfec = getPreviewStorefrontEditingConfiguration();
        if (psfec!=null)
        {
            // The stored primary key is turned into its business object and cast, so a key that
            // points to a different kind of object throws a ClassCastException.
            return (AuthorizationObject)psfec.getAuthorizationObjectPK().getBusinessObject();
        }
        return null;
    }

    /**
     * Load previewStorefrontEditingConfiguration.
     * @return previewStorefrontEditingConfiguration or null if not available
     */
    private PreviewStorefrontEditingConfiguration getPreviewStorefrontEditingConfiguration()
    {
        PreviewConfigurationAttribute<PreviewStorefrontEditingConfiguration> previewConfigurationAttribute =
            getExtendedObject().getPreviewConfigurationAttribute(SellsidePreviewConfigurationAttributeSet.PreviewStorefrontEditing.getID());
        // A missing attribute, a disabled attribute and one without a selected value all count as
        // no configuration, and the last check also guards the dereference below.
        if (previewConfigurationAttribute!=null && previewConfigurationAttribute.isEnabled() && previewConfigurationAttribute.getSelectedValue() != null)
        {
            // The value object is cast without a type check, so any other stored type throws a
            // ClassCastException.
            PreviewStorefrontEditingConfiguration psfec = (PreviewStorefrontEditingConfiguration)previewConfigurationAttribute.getSelectedValue().getValueObject();
            return psfec;
        }
        return null;
    }

}
