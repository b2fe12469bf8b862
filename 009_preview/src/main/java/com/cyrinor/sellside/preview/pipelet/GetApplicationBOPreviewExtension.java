/*
 * Looks up the preview extension of the ApplicationBO from the dictionary and publishes it under
 * "ApplicationBOPreviewExtension". An application without that extension takes the pipelet's error
 * exit rather than throwing. The output key then stays unset, letting the calling pipeline route
 * applications without preview support to another branch.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipeletExecutionException;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.preview.capi.ApplicationBOPreviewExtension;

public class GetApplicationBOPreviewExtension extends Pipelet
{
    /**
     * Required input: {@link ApplicationBO}
     */
    public static final String DN_APPLICATION_BO = "ApplicationBO";
    /**
     * the resolved {@link ApplicationBOPreviewExtension}
     */
    public static final String DN_APPLICATION_BOPREVIEW_EXTENSION = "ApplicationBOPreviewExtension";

    @Override
    public int execute(PipelineDictionary dict) throws PipeletExecutionException
    {
        ApplicationBO applicationBO = (ApplicationBO)dict.getRequired(DN_APPLICATION_BO);
        ApplicationBOPreviewExtension extension = (ApplicationBOPreviewExtension)applicationBO.getExtension(ApplicationBOPreviewExtension.class);
        if(extension == null)
        {
            // The message attributes the missing extension to an absent PreviewConfigurationModel
            // for the application type, which it identifies by the app's ID.
            Logger.debug(this, "ApplicationBO={} doesn't support preview extension, because no PreviewConfigurationModel "
                            + "has been provided for application type {}.", applicationBO, applicationBO.getApp().getID());
            // Returning the error exit, not throwing, keeps this a branch condition for the caller
            // rather than a pipeline failure.
            return PIPELET_ERROR;
        }
        dict.put(DN_APPLICATION_BOPREVIEW_EXTENSION, extension);
        return PIPELET_NEXT;
    }

}
