/*
 * Holds the channel repository handed over by one of the preview factories and uses it to find,
 * for a given user, the application business object that a preview should target.
 */
package com.cyrinor.sellside.enterprise.internal.preview;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.beehive.core.capi.domain.Application;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.mvc.capi.catalog.Repository;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationUtils;
import com.cyrinor.sellside.enterprise.capi.preview.ApplicationBOPreviewExtension;

public class ApplicationBOPreviewExtensionImpl extends AbstractBusinessObjectExtension<ApplicationBO>
        implements ApplicationBOPreviewExtension
{

    private Repository designViewChannel;

    public ApplicationBOPreviewExtensionImpl(String extensionID, ApplicationBO applicationBO, Repository channel)
    {
        super(extensionID, applicationBO);
        designViewChannel = channel;
    }

    @Override
    public ApplicationBO getPreviewTargetApplicationBO(User user)
    {
        // The preferred preview application is looked up from the channel's domain and ID for this
        // user, then resolved back to a business object by UUID through the extended application's
        // repository.
        Application application = PreviewConfigurationUtils.INSTANCE.getPreferredPreviewApplication(user,
                designViewChannel.getRepositoryDomain(), designViewChannel.getId());
        if (application != null)
        {
            return getExtendedObject().getRepository().getApplicationBOByID(application.getUUID());
        }
        else
        {
            // When no storefront is found, a warning is logged and the method falls through to
            // return null, so callers must handle a missing target.
            Logger.warn(this, "No preview-ready storefront could be determined for channel {}",
                    designViewChannel.getId());
        }
        return null;
    }

}
