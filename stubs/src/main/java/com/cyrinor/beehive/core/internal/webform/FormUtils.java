// Stand-in for the host platform's helpers of web forms.
package com.cyrinor.beehive.core.internal.webform;

public final class FormUtils
{
    private FormUtils()
    {
    }

    /**
     * @return the integer the trimmed text gives, or null where it gives none
     */
    public static Integer parseInteger(String text)
    {
        try
        {
            return text == null ? null : Integer.valueOf(text.trim());
        }
        catch (NumberFormatException e)
        {
            return null;
        }
    }
}
