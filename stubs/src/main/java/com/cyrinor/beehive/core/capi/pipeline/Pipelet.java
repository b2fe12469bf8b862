// Stand-in for the host platform's pipelet: a pipeline node that works on the pipeline dictionary, set up once
// through init() from the configuration the pipeline gives it.
package com.cyrinor.beehive.core.capi.pipeline;

import java.util.HashMap;
import java.util.Map;

public abstract class Pipelet
{
    public static final int PIPELET_NEXT = 1;

    public static final int PIPELET_ERROR = 2;

    private final Map<String, Object> configuration = new HashMap<>();

    public abstract int execute(PipelineDictionary dict) throws PipeletExecutionException;

    /**
     * Called once by the host before the first execution; a pipelet reads its configuration here.
     */
    public void init() throws PipelineInitializationException
    {
    }

    /**
     * @return the configuration values of the pipeline node, by name
     */
    public Map<String, Object> getConfiguration()
    {
        return configuration;
    }
}
