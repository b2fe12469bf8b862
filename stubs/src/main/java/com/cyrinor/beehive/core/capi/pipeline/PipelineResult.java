// Stand-in for the host platform's result of a pipeline run: how it finished and the dictionary it left.
package com.cyrinor.beehive.core.capi.pipeline;

public interface PipelineResult
{
    boolean hasFinishedWithEnd();

    boolean hasFinishedWithStop();

    boolean hasFinishedWithInteraction();

    boolean hasFinishedWithException();

    Exception getException();

    PipelineDictionary getPipelineDictionary();
}
