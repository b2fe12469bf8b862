/*
 * Reads a ContextPipeline stored in the HTTP session under the required ContextID and publishes
 * its application UUID, pipeline and parameter map to the dictionary. It returns PIPELET_ERROR and
 * puts nothing when the session holds no object under that ID.
 */
package com.cyrinor.sellside.preview.pipelet;

import com.cyrinor.beehive.core.capi.pipeline.Pipelet;
import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;
import com.cyrinor.beehive.core.capi.request.Request;
import com.cyrinor.sellside.preview.internal.request.ContextPipeline;

import java.util.Collections;

/**
 * Get section context from http session. The context is set prior to redirecting in pipelet PutContextPipelineIntoSession and stored
 * in a {@link ContextPipeline} instance.
 */

public class GetContextPipelineFromSession extends Pipelet
{
    public static final String DN_CONTEXT_ID = "ContextID";
    public static final String DN_CONTEXT_APPLICATION_UUID = "ContextApplicationUUID";
    public static final String DN_CONTEXT_PIPELINE = "ContextPipeline";
    public static final String DN_CONTEXT_PIPELINE_MAP = "ContextPipelineMap";

    public int execute(PipelineDictionary dict)
    {
        String contextID = (String) dict.getRequired(DN_CONTEXT_ID);
        // The cast throws ClassCastException if the session holds an object of another type under
        // this key.
        ContextPipeline contextPipeline = (ContextPipeline) Request.getCurrent().getSession().getObject(contextID);

        if (contextPipeline == null)
        {
            return PIPELET_ERROR;
        }

        dict.put(DN_CONTEXT_APPLICATION_UUID, contextPipeline.getApplicationUUID());
        dict.put(DN_CONTEXT_PIPELINE, contextPipeline.getPipeline());
        // A null parameter map is replaced by an immutable empty map, so later steps always
        // receive a map here.
        if (contextPipeline.getParameters() == null)
        {
            dict.put(DN_CONTEXT_PIPELINE_MAP, Collections.emptyMap());
        }
        else
        {
            dict.put(DN_CONTEXT_PIPELINE_MAP, contextPipeline.getParameters());
        }
        return PIPELET_NEXT;
    }
}
