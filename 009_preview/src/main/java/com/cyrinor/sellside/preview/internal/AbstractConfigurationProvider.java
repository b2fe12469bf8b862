package com.cyrinor.sellside.preview.internal;

import com.cyrinor.beehive.app.capi.AppContext;
import com.cyrinor.beehive.core.capi.app.AppContextUtil;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttributeSet;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;

/**
 * Abstract base class for configuration providers. This implementation simplifies to retrieve the preview
 * configuration attributes.
 */
public abstract class AbstractConfigurationProvider
{
    protected static final String DATE_ID = PreviewConfigurationAttributeSet.PreviewDate.getID();

    /**
     * Tries to retrieve the PreviewContextBO.
     * 
     * @return Returns the PreviewContextBo, or null if it cannot be found.
     */
    protected PreviewContextBO getPreviewContextBO()
    {
        ApplicationBOPreviewExtension extension = getPreviewExtension();
        return (extension == null) ? null : extension.getPreviewContextBO();
    }

    /**
     * Retrieve a particular (typed!) attribute
     * 
     * @param attributeID
     *            ID of a particular attribute
     * 
     * @return the PreviewConfigurationAttribute or null if the specified attribute can't be found
     */
    public <T> PreviewConfigurationAttribute<T> getPreviewConfigurationAttribute(final String attributeID)
    {
        PreviewContextBO ctx = getPreviewContextBO();
        if (ctx == null)
        {
            return null;
        }
        return ctx.getPreviewConfigurationAttribute(attributeID);
    }

    /**
     * Checks if a particular preview configuration attribute value is selected.
     * 
     * @return true if a particular preview configuration attribute value is selected, otherwise false.
     */
    protected boolean isAttributeConfigurationActive(String AttributeID)
    {
        boolean active = false;
        PreviewContextBO previewCtx = getPreviewContextBO();
        if (previewCtx != null && previewCtx.getPreviewConfigurationAttribute(AttributeID) != null)
        {
            active = previewCtx.getPreviewConfigurationAttribute(AttributeID).getSelectedValue() != null ? true
                            : false;
        }
        return active;
    }

    private ApplicationBOPreviewExtension getPreviewExtension()
    {
        ApplicationBOPreviewExtension extension = null;
        AppContext appContext = AppContextUtil.getCurrentAppContext();
        ApplicationBO applicationBO = (ApplicationBO)appContext.getVariable("CurrentApplicationBO");
        if (applicationBO == null)
        {
            Logger.error(this, "ApplicationBO not available.");
        }
        else
        {
            // get the preview extension of the application
            extension = (ApplicationBOPreviewExtension)applicationBO.getExtension(ApplicationBOPreviewExtension.class);
        }
        return extension;
    }

}
