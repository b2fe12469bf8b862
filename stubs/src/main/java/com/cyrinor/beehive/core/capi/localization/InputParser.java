// Stand-in for the host platform's parser of localized user input.
package com.cyrinor.beehive.core.capi.localization;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class InputParser
{
    /**
     * Parses the whole text with the date pattern (without one, the short date and time format of the locale) in the
     * locale and time zone.
     */
    public Date parseDate(String text, String pattern, LocaleInformation locale, TimeZone timeZone) throws ParseException
    {
        Locale javaLocale = locale == null || locale.getJavaLocale() == null ? Locale.getDefault() : locale.getJavaLocale();
        DateFormat format = pattern == null ? DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT, javaLocale)
                        : new SimpleDateFormat(pattern, javaLocale);
        format.setLenient(false);
        if (timeZone != null)
        {
            format.setTimeZone(timeZone);
        }
        return format.parse(text);
    }
}
