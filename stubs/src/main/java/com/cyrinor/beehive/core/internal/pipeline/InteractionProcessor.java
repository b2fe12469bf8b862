// Stand-in for the host platform's interaction processor: renders the response at the end of a pipeline.
package com.cyrinor.beehive.core.internal.pipeline;

import com.cyrinor.beehive.core.capi.pipeline.PipelineDictionary;

public interface InteractionProcessor
{
    void executeInteraction(PipelineDictionary dictionary) throws InteractionProcessorException;
}
