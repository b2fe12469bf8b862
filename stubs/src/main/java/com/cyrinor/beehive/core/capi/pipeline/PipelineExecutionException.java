// Stand-in for the host platform's exception of a failed pipeline node.
package com.cyrinor.beehive.core.capi.pipeline;

public class PipelineExecutionException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PipelineExecutionException(String message)
    {
        super(message);
    }

    public PipelineExecutionException(Throwable cause)
    {
        super(cause);
    }
}
