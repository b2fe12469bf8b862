// Stand-in for the host platform's executor of the pipelines of one application.
package com.cyrinor.beehive.core.capi.pipeline;

import java.util.Map;

public interface PipelineExecutor
{
    PipelineResult executePipeline(String pipeline, String startNode, Map<String, Object> parameters);
}
