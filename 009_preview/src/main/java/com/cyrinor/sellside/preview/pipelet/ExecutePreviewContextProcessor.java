/*
 * Runs a named PreviewContextBOProcessor on the preview context taken from the dictionary. init
 * requires the configured processor name. execute prefixes it with "PreviewContextProcessor_" and
 * looks the object up by that name in the app of the current request's execution application. If
 * found, the processor gets the current request's pipeline dictionary together with the preview
 * context. A missing processor or a failed lookup is not an error, and the pipelet then returns
 * PIPELET_NEXT.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.component.capi.common.ComponentException;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.pipeline.PipelineInitializationException;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.component.preview.capi.context.PreviewContextBO;
import com.cyrinor.component.preview.capi.context.PreviewContextBOProcessor;

/**
 * Executes a {@link PreviewContextBOProcessor} with the provided name.
 */
public class ExecutePreviewContextProcessor extends Pipelet
{
    /**
     * Input: {@link PreviewContextBO}
     */
    public static final String DN_PREVIEW_CONTEXT_BO = "PreviewContextBO";
    /**
     * Name of the processor. E.g. "MyApp" will map to the {@link PreviewContextBOProcessor}
     * with the name "PreviewContextProcessor_MyApp".
     */
    public static final String CN_PREVIEW_CONTEXT_PROCESSOR_NAME = "PreviewContextProcessorName";
    /**
     * Set by init, which fails when the key is absent, so execute does not see null here; an empty
     * string is accepted and makes the prefix alone the lookup name.
     */
    private String cfg_previewContextProcessorName = "";
    private static String PREVIEW_CONTEXT_PROCESSOR_NAME_PREFIX = "PreviewContextProcessor_";

    @Override
    public int execute(final PipelineDictionary dict)
    {
        PreviewContextBO previewContextBO = (PreviewContextBO)dict.getRequired(DN_PREVIEW_CONTEXT_BO);
        String processorComponentName = PREVIEW_CONTEXT_PROCESSOR_NAME_PREFIX + this.cfg_previewContextProcessorName;
        try
        {
            // Both the lookup and the dictionary handed to the processor come from the current
            // request, not from the dict argument of execute.
            PreviewContextBOProcessor pcp = (PreviewContextBOProcessor)Request.getCurrent().getExecutionApplication().getApp().getNamedObject(processorComponentName);
            if(pcp != null)
            {
                pcp.process(Request.getCurrent().getPipelineDictionary(),
                            previewContextBO);
            }
        }
        catch(ComponentException cce)
        {
            // The lookup failure is reported only at debug level, and the processor is skipped.
            Logger.debug(this, "Could not determine PreviewContextBOProcessor instance with name '{}'.", processorComponentName);
        }
        return PIPELET_NEXT;
    }
    
    @Override
    public void init() throws PipelineInitializationException
    {
        this.cfg_previewContextProcessorName = (String)this.getConfiguration().get(CN_PREVIEW_CONTEXT_PROCESSOR_NAME);
        if(null == this.cfg_previewContextProcessorName)
        {
            // Thrown at initialization, so a misconfigured pipelet fails before any execution.
            throw new PipelineInitializationException("Mandatory attribute '" + CN_PREVIEW_CONTEXT_PROCESSOR_NAME + "' not found in pipelet configuration." );
        }
    }
}
