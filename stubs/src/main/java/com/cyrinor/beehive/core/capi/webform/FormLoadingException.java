// Stand-in for the host platform's exception of a web-form definition that cannot be loaded.
package com.cyrinor.beehive.core.capi.webform;

public class FormLoadingException extends RuntimeException
{
    private static final long serialVersionUID = 1L;

    public FormLoadingException(String message)
    {
        super(message);
    }
}
