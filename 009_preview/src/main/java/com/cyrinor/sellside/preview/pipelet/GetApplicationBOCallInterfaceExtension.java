/*
 * Looks up the call interface extension of the ApplicationBO from the dictionary and publishes it
 * under "ApplicationBOCallInterfaceExtension". An application without that extension takes the
 * pipelet's error exit instead of throwing. The output key then stays unset, so the calling
 * pipeline can branch on whether the application supports call interfaces.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.component.application.capi.ApplicationBO;
import com.cyrinor.sellside.preview.capi.call.ApplicationBOCallInterfaceExtension;

/**
 * A {@link Pipelet} which returns the {@link ApplicationBOCallInterfaceExtension} from a
 * given {@link ApplicationBO}.
 */
public class GetApplicationBOCallInterfaceExtension extends Pipelet
{
    /**
     * Required input: {@link ApplicationBO}
     */
    public static final String DN_APPLICATION_BO = "ApplicationBO";
    /**
     * the resolved {@link ApplicationBOCallInterfaceExtension}
     */
    public static final String DN_APPLICATION_BOCALL_INTERFACE_EXTENSION = "ApplicationBOCallInterfaceExtension";

    @Override
    public int execute(PipelineDictionary dict)
    {
        ApplicationBO applicationBO = (ApplicationBO)dict.getRequired(DN_APPLICATION_BO);
        ApplicationBOCallInterfaceExtension extension = (ApplicationBOCallInterfaceExtension)applicationBO.getExtension(ApplicationBOCallInterfaceExtension.class);
        if(extension == null)
        {
            Logger.debug(this, "ApplicationBO '{}' does not support ApplicationBOCallInterfaceExtensions", applicationBO.getDisplayName());
            // The missing extension is logged only at debug level; callers see it through the
            // error exit.
            return PIPELET_ERROR;
        }
        dict.put(DN_APPLICATION_BOCALL_INTERFACE_EXTENSION, extension);
        return PIPELET_NEXT;
    }

}
