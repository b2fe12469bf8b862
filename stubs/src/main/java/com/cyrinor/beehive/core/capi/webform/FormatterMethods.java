// Stand-in for the host platform's standard web-form formatters.
package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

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

    /**
     * Formats the target's date with the short date pattern of the form's locale; an empty string where there is no
     * date.
     */
    public static class DateFormatter implements Formatter
    {
        @Override
        public String format(FormatterContext context)
        {
            Object value = context.getTarget().getValue();
            if (!(value instanceof Date))
            {
                return "";
            }
            Form form = context.getForm();
            LocaleInformation locale = form == null ? null : form.getLocale();
            Locale javaLocale = locale == null || locale.getJavaLocale() == null ? Locale.getDefault() : locale.getJavaLocale();
            String pattern = locale == null ? null : locale.getRegionalAttribute("shortDatePattern");
            DateFormat format = pattern == null ? DateFormat.getDateInstance(DateFormat.SHORT, javaLocale)
                            : new SimpleDateFormat(pattern, javaLocale);
            return format.format((Date)value);
        }
    }
}
