// Stand-in for the host platform's exception of a failed interaction.
package com.cyrinor.beehive.core.internal.pipeline;

public class InteractionProcessorException extends Exception
{
    private static final long serialVersionUID = 1L;

    public InteractionProcessorException(String message)
    {
        super(message);
    }

    public InteractionProcessorException(String message, Throwable cause)
    {
        super(message, cause);
    }
}
