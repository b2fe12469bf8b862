package com.cyrinor.sellside.rest.common.v1.capi.util;

/**
 * Small helpers shared by the REST handlers.
 */
public final class Utils
{
    private Utils()
    {
    }

    /**
     * @param value the string to check
     * @return true if the string is neither null nor empty
     */
    public static boolean isNotNullOrEmpty(String value)
    {
        return value != null && !value.isEmpty();
    }
}
