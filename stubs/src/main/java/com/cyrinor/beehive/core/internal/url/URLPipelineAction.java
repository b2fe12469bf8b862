// Stand-in for the host platform's URL action that calls a pipeline.
package com.cyrinor.beehive.core.internal.url;

public class URLPipelineAction implements URLAction
{
    private final String pipeline;

    public URLPipelineAction(String pipeline)
    {
        this.pipeline = pipeline;
    }
}
