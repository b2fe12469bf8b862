package com.cyrinor.sellside.preview.internal.common;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeSet;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;

/**
 * Base implementation for application specific configuration.
 */
public class AbstractConfigurationImpl {

    protected static final String DATE_ID = PreviewConfigurationAttributeSet.PreviewDate.getID();

    /**
     * Returns the pre-configured <code>PreviewContextBO</code> object.
     *
     * @return the pre-configured <code>PreviewContextBO</code> object.
     */
    protected PreviewContextBO getPreviewContextBO() {
        ApplicationBOPreviewExtension extension = getPreviewExtension();

        return extension == null ? null : extension.getPreviewContextBO();
    }

    /**
     * Returns an preview configuration attribute for the given identifier.
     *
     * @param attributeID
     *            the identifier of the requested <code>PreviewConfigurationAttribute</code>.
     *
     * @return a preview configuration attribute that match the given identifier or <code>null</code> if no matching
     *         one has been found.
     */
    public <T> PreviewConfigurationAttribute<T> getPreviewConfigurationAttribute(String attributeID) {
        PreviewContextBO ctx = getPreviewContextBO();

        if (ctx == null) {
            return null;
        }

        return ctx.<T> getPreviewConfigurationAttribute(attributeID);
    }

    /**
     * Returns whether a value is selected for the given configuration attribute.
     *
     * @param attributeID
     *            the ID of the configuration attribute
     * 
     * @return true if the attribute exists in the preview context and has a selected value.
     */
    protected boolean isAttributeConfigurationActive(String attributeID) {
        boolean active = false;

        PreviewContextBO previewCtx = getPreviewContextBO();

        if (previewCtx != null && previewCtx.getPreviewConfigurationAttribute(attributeID) != null) {
            active = previewCtx.getPreviewConfigurationAttribute(attributeID).getSelectedValue() != null;
        }

        return active;
    }

    /**
     * Returns the ApplicationBOPreviewExtension from the AppContext.
     *
     * @return the ApplicationBOPreviewextension from the AppContext.
     */
    private ApplicationBOPreviewExtension getPreviewExtension() {
        ApplicationBOPreviewExtension extension = null;

        AppContext appContext = AppContextUtil.getCurrentAppContext();
        ApplicationBO applicationBO = (ApplicationBO)appContext.getVariable("CurrentApplicationBO");

        if (applicationBO == null) {
            Logger.error(this, "ApplicationBO not available.");
        } else {
            extension = (ApplicationBOPreviewExtension)applicationBO.getExtension(ApplicationBOPreviewExtension.class);
        }

        return extension;
    }

}
