// Stand-in for the host platform's exception of a failed pipelet.
package com.cyrinor.beehive.core.capi.pipeline;

public class PipeletExecutionException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PipeletExecutionException(String message)
    {
        super(message);
    }
}
