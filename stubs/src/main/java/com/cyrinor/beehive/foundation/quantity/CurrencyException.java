// Stand-in for the host platform's currency exception: two Money values of different (or no) currency were combined.
package com.cyrinor.beehive.foundation.quantity;

public class CurrencyException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public CurrencyException(String message)
    {
        super(message);
    }
}
