// Stand-in for the host platform's standard web-form formatters.
package com.cyrinor.beehive.core.capi.webform;

public final class FormatterMethods
{
    private FormatterMethods()
    {
    }

    /**
     * Formats the target's value as its string, an empty string where it has none.
     */
    public static class StringFormatter implements Formatter
    {
        @Override
        public String format(FormatterContext context)
        {
            Object value = context.getTarget().getValue();
            return value == null ? "" : value.toString();
        }
    }
}
