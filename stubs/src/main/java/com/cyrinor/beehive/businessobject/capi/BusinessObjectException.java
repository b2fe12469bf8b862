// Stand-in for the host platform's exception of a failed business-object operation.
package com.cyrinor.beehive.businessobject.capi;

public class BusinessObjectException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public BusinessObjectException(String message)
    {
        super(message);
    }
}
