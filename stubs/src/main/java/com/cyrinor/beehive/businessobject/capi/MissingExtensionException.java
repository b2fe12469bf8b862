// Stand-in for the host platform's exception of a business-object extension or repository that is not there.
package com.cyrinor.beehive.businessobject.capi;

public class MissingExtensionException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public MissingExtensionException(String message)
    {
        super(message);
    }
}
