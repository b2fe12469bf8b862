// Stand-in for the host platform's pipelet: a pipeline node that works on the pipeline dictionary.
package com.cyrinor.beehive.core.capi.pipeline;

public abstract class Pipelet
{
    public static final int PIPELET_NEXT = 1;

    public static final int PIPELET_ERROR = 2;

    public abstract int execute(PipelineDictionary dict) throws PipeletExecutionException;
}
