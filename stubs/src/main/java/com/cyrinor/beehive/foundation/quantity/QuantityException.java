// Stand-in for the host platform's quantity exception: two quantities of different (or no) unit were combined.
package com.cyrinor.beehive.foundation.quantity;

public class QuantityException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public QuantityException(String message)
    {
        super(message);
    }
}
