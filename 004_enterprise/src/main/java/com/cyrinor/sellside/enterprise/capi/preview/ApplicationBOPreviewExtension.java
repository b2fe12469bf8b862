package com.cyrinor.sellside.enterprise.capi.preview;

import com.cyrinor.beehive.businessobject.capi.BusinessObjectExtension;
import com.cyrinor.beehive.core.capi.user.User;
import com.cyrinor.component.application.capi.ApplicationBO;

/**
 * The Interface ApplicationBOPreviewExtension.
 */
public interface ApplicationBOPreviewExtension extends BusinessObjectExtension<ApplicationBO> {
    /**
     * The Constant EXTENSION_ID.
     */
    static final String EXTENSION_ID = "ManagementApplicationPreviewExtension";

    /**
     * Gets the preview target application bo.
     *
     * @param preViewUser
     *            the pre view user
     * @return the preview target application bo
     */
    public ApplicationBO getPreviewTargetApplicationBO(User preViewUser);
}
