package com.cyrinor.sellside.preview.internal.webforms.validation;

import com.cyrinor.beehive.core.capi.localization.InputParser;
import com.cyrinor.beehive.core.capi.localization.LocaleInformation;
import com.cyrinor.beehive.core.capi.log.Logger;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.component.preview.capi.configuration.PreviewConfigurationAttribute;
import com.cyrinor.sellside.preview.capi.webform.PreviewFormParameter;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.TimeZone;

/**
 * validates user input from date type forms (partial HTML encoded)
 * 
 * See {@link Validator}.
 */
public class DateValidator
        implements Validator
{

    private InputParser ip = new InputParser();

    @SuppressWarnings("unchecked")
    @Override
    public ValidationResult validate(ValidatorContext context)
    {
        Object target = context.getTarget();
        Object value = context.getTarget().getValue();

        if (!(target instanceof PreviewFormParameter))
        {
            Logger.error(this, "Context target must be of type {} but is {}", PreviewFormParameter.class.getName(),
                         target.getClass().getName());
            return ValidationResult.FAILED_CONTINUE;
        }

        PreviewFormParameter formParameter = (PreviewFormParameter)target;

        if (value == null)
        {
            Logger.error(this, "No value object added to the given FormParameter '{}' - validating aborted",
                         formParameter.getQualifiedName());
            // A missing value object gives FAILED, while a wrong target type or a bad date gives
            // FAILED_CONTINUE.
            return ValidationResult.FAILED;
        }

        // The unchecked cast only verifies the raw attribute type; the Date type argument is not
        // checked at runtime.
        PreviewConfigurationAttribute<Date> attribute = (PreviewConfigurationAttribute<Date>)value;

        // get data to build up date
        String day = formParameter.getField(context.getParams().get("day")).getValue();
        String time = formParameter.getField(context.getParams().get("time")).getValue();
        String fixed = formParameter.getField(context.getParams().get("fixed")).getValue();
        // parseBoolean ignores case and gives false for a missing parameter, while the check on
        // fixed below matches only the exact string "true".
        boolean previewDateInPastCheckEnabled = Boolean.parseBoolean(context.getParams().get("previewDateInPastCheckEnabled"));

        // consistency checks
        if (fixed.equals("true"))
        {
            // try to parse date if fixed is selected
            Date dateValue = parseDate(day + " " + time,
                                       null,
                                       formParameter.getForm().getLocale(),
                                       formParameter.getForm().getTimeZone());

            if (isInvalid(dateValue, day, formParameter.getForm().getLocale()))
            {
                Logger.debug(this, "Unable to parse day '{}' and time '{}'", day, time);
                formParameter.setError("error.invalidDate");
                return ValidationResult.FAILED_CONTINUE;
            }

            if (previewDateInPastCheckEnabled)
            {
                // if form is configured to do the checking new Date() is current time
                Date currentDate = new Date();
                // before() is strict, so a value equal to the current instant is not treated as
                // past.
                if (dateValue.before(currentDate))
                {
                    Logger.debug(this, "Selected day '{}' and time '{}' are in the past while the preview date in past check was enabled", day, time);
                    formParameter.setError("error.dateInPast");
                    return ValidationResult.FAILED_CONTINUE;
                }
            }

            // value is correct -> set value object list for (re)adding it
            attribute.setSelectedValueObjects(Collections.singletonList(dateValue));
        }
        else
        {
            // check didnt fail add empty list of values indicating the absence of a new date
            Collection<Date> emptyList = Collections.emptyList();
            // An empty list, not null, marks the absence of a fixed date and replaces any earlier
            // selection.
            attribute.setSelectedValueObjects(emptyList);
        }

        return ValidationResult.SUCCESS;
    }

    /**
     * Checks if date is invalid
     * 
     * @param dateValue The date value
     * @param day The day
     * @param locale The locale information
     * @return Boolean indicating whether the date is invalid
     */
    private boolean isInvalid(Date dateValue, String day, LocaleInformation locale)
    {

        if (dateValue == null)
        {
            return true;
        }
        else
        {
            // to assure that the date that was found was actually parsed correctly
            // and not just resolved to "today" we have to parse a date with only
            // a day part to verify the year is what is expected
            Date dateDay = null;
            try
            {
                // The day alone is parsed with the regional short date pattern and the JVM default
                // zone, while the full value used the form's zone.
                dateDay = ip.parseDate(day,
                                       locale.getRegionalAttribute("shortDatePattern"),
                                       locale,
                                       TimeZone.getDefault());
                // Calendar.getInstance(Locale) uses the JVM default time zone, so both years are
                // read in that zone, not the form's.
                Calendar cal = Calendar.getInstance(locale.getJavaLocale());
                cal.setTime(dateValue);
                int yyyy = cal.get(Calendar.YEAR);
                cal.setTime(dateDay);
                int yy = cal.get(Calendar.YEAR);

                // Only the year is compared, so a day that resolves to another month or day of the
                // same year still passes.
                return yy != yyyy;
            }
            catch (ParseException pe)
            {
                Logger.debug(this, "Unable to parse {} with pattern {}",
                             day,
                             locale.getRegionalAttribute("shortDatePattern"));
                // A day that fails the short pattern is invalid even when the combined day and
                // time parsed.
                return true;
            }

        }
    }

    /**
     * Parses a date
     * 
     * @param stringValue The date as String
     * @param pattern The pattern for parsing
     * @param locale The locale information
     * @param timeZone The time zone
     * @return The date value
     */
    private Date parseDate(String stringValue, String pattern, LocaleInformation locale, TimeZone timeZone)
    {
        Date dateValue = null;

        // try to parse the given string to build up the date object
        try
        {
            // Parse failures are logged and yield null, which isInvalid reports as an invalid
            // date.
            dateValue = ip.parseDate(stringValue, pattern, locale, timeZone);
        }
        catch (ParseException pe)
        {
            Logger.debug(this, "Unable to parse '{0}' to a correct date.", stringValue);
        }
        return dateValue;
    }
}
