package com.cyrinor.sellside.preview.internal.rendering;

import com.cyrinor.beehive.businessobject.capi.AbstractBusinessObjectExtension;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.pmc.capi.rendering.ApplicationBORenderingExtension;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;
import com.cyrinor.sellside.preview.capi.sfe.ApplicationBOStorefrontEditingExtension;

/**
 * Default implementation of {@link ApplicationBORenderingExtension}. Application based rendering is only enabled if the following preconditions are met:
 * <ul>
 * <li>The application site allows page caching {@link Site#isPageCachingAllowed()}.</li>
 * <li>The application is not a sellside preview session {@link ApplicationBOPreviewExtension}.</li>
 * <li>The application is not running in a sellside storefront editing session {@link ApplicationBOStorefrontEditingExtension}.</li>
 * </ul>
 */
public class ApplicationBORenderingExtensionImpl
                extends AbstractBusinessObjectExtension<ApplicationBO>
                implements ApplicationBORenderingExtension
{
    private final boolean remoteRenderingEnabled;

    /**
     * Creates new instance of <code>ApplicationBORenderingExtensionImpl</code> with the passed application business object as extended object.
     * 
     * @param extensionID the ID of the extension
     * @param application the extended application object
     */
    public ApplicationBORenderingExtensionImpl(String extensionID, ApplicationBO application)
    {
        super(extensionID, application);

        if (!application.getSite().isPageCachingAllowed())
        {
            remoteRenderingEnabled = false;
        }
        else
        {
            ApplicationBOPreviewExtension ext = (ApplicationBOPreviewExtension)application.getExtension(ApplicationBOPreviewExtension.class);

            if (ext != null && ext.getPreviewContextBO() != null)
            {
                remoteRenderingEnabled = false;
            }
            else
            {
                ApplicationBOStorefrontEditingExtension sfeExtension =
                                (ApplicationBOStorefrontEditingExtension)application.getExtension(ApplicationBOStorefrontEditingExtension.class);
                if (sfeExtension != null)
                {
                    remoteRenderingEnabled = false;
                }
                else
                {
                    remoteRenderingEnabled = true;
                }
            }
        }
    }


    /**
     * Returns whether application based rendering is enabled.
     *
     * @return <code>true</code> if the application site allows page caching and the application is neither in a preview
     *         nor in a storefront editing session, <code>false</code> otherwise.
     */
    public boolean isRemoteRenderingEnabled()
    {
        return remoteRenderingEnabled;
    }
}
