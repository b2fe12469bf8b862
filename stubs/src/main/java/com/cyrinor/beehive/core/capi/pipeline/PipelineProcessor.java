// Stand-in for the host platform's pipeline engine.
package com.cyrinor.beehive.core.capi.pipeline;

import com.cyrinor.beehive.core.capi.domain.Application;

import java.util.Map;

public interface PipelineProcessor
{
    boolean existsPipeline(Application application, String pipeline, String startNode, boolean checkAccess);

    PipelineResult executePipeline(Application application, String pipeline, String startNode, Map<?, ?> parameters,
                    boolean newTransaction);

    PipelineResult executePipeline(Application application, String pipeline, String startNode, Map<?, ?> dictionary,
                    Map<?, ?> parameters, boolean newTransaction);
}
