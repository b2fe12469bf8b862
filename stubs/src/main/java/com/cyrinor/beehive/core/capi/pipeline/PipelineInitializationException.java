// Stand-in for the host platform's exception of a pipeline node that could not be initialized.
package com.cyrinor.beehive.core.capi.pipeline;

public class PipelineInitializationException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PipelineInitializationException(String message)
    {
        super(message);
    }

    public PipelineInitializationException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
