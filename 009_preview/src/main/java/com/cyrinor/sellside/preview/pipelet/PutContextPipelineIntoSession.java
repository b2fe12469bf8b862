/*
 * Stores the context pipeline name, an optional application UUID and an optional parameter map as
 * one ContextPipeline in the current session under the required ContextID.
 * GetContextPipelineFromSession reads it back by the same ID, so this must run first, in the same
 * session.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.sellside.preview.internal.request.ContextPipeline;

import java.util.Map;

/**
 * Stores the context pipeline, its application UUID and parameters as a {@link ContextPipeline} in the current session under the
 * given context ID.
 */
public class PutContextPipelineIntoSession extends Pipelet
{
    /**
     * The input parameter.
     */
    public static final String DN_CONTEXT_APPLICATION_UUID = "ContextApplicationUUID";
    public static final String DN_CONTEXT_PIPELINE = "ContextPipeline";
    public static final String DN_CONTEXT_ID = "ContextID";
    public static final String DN_CONTEXT_PARAMETER_MAP = "ContextParameterMap";

    public int execute(PipelineDictionary dict)
    {
        // The map is optional and may be stored as null; the reading pipelet substitutes an empty
        // map for null.
        @SuppressWarnings("unchecked")
        Map<String, String> contextParameterMap = (Map<String, String>) dict.getOptional(DN_CONTEXT_PARAMETER_MAP);
        String contextID = (String) dict.getRequired(DN_CONTEXT_ID);
        String contextPipeline = (String) dict.getRequired(DN_CONTEXT_PIPELINE);
        // The application UUID is optional and may be stored as null.
        String contextApplicationUUID = (String) dict.getOptional(DN_CONTEXT_APPLICATION_UUID);

        // The context ID is the session key, so the reader must be given the same ContextID value.
        Request.getCurrent().getSession()
                        .putObject(contextID, new ContextPipeline(contextApplicationUUID, contextPipeline, contextParameterMap));
        return PIPELET_NEXT;
    }
}
