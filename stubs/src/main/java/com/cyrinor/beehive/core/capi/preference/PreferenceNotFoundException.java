// Stand-in for the host platform's exception of a preference that is not defined.
package com.cyrinor.beehive.core.capi.preference;

public class PreferenceNotFoundException extends PreferenceException
{
    private static final long serialVersionUID = 1L;

    public PreferenceNotFoundException(String message)
    {
        super(message);
    }
}
