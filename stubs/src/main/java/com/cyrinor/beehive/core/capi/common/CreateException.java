// Stand-in for the host platform's exception of an object that could not be created.
package com.cyrinor.beehive.core.capi.common;

public class CreateException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public CreateException(String message)
    {
        super(message);
    }
}
