// Stand-in for the host platform's exception of a preference read as a type its value does not have.
package com.cyrinor.beehive.core.capi.preference;

public class ValueTypeViolationException extends PreferenceException
{
    private static final long serialVersionUID = 1L;

    public ValueTypeViolationException(String message)
    {
        super(message);
    }
}
