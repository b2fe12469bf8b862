// Stand-in for the host platform's parser of localized user input.
package com.cyrinor.beehive.core.capi.localization;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class InputParser
{
    /**
     * Parses the whole text with the date pattern in the locale and time zone.
     */
    public Date parseDate(String text, String pattern, LocaleInformation locale, TimeZone timeZone) throws ParseException
    {
        SimpleDateFormat format = new SimpleDateFormat(pattern,
                        locale == null || locale.getJavaLocale() == null ? Locale.getDefault() : locale.getJavaLocale());
        format.setLenient(false);
        if (timeZone != null)
        {
            format.setTimeZone(timeZone);
        }
        return format.parse(text);
    }
}
