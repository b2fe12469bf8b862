// Stand-in for the host platform's exception of a preference that cannot be read.
package com.cyrinor.beehive.core.capi.preference;

public class PreferenceException extends Exception
{
    private static final long serialVersionUID = 1L;

    public PreferenceException(String message)
    {
        super(message);
    }
}
