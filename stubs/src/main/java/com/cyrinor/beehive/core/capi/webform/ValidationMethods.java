// Stand-in for the host platform's helpers of web-form validators.
package com.cyrinor.beehive.core.capi.webform;

public final class ValidationMethods
{
    /**
     * Context parameter telling whether a failed validation stops the validation of the form.
     */
    private static final String STOP_ON_FAILURE = "StopOnFailure";

    private ValidationMethods()
    {
    }

    /**
     * @return whether the value is null or a blank string
     */
    public static boolean isValueMissing(Object value)
    {
        return value == null || (value instanceof String && ((String)value).trim().isEmpty());
    }

    public static boolean stopOnFailure(Context context)
    {
        return context.getParams() != null && Boolean.parseBoolean(context.getParams().get(STOP_ON_FAILURE));
    }
}
