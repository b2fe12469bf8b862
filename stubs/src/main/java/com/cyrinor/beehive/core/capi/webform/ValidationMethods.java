// Stand-in for the host platform's helpers of web-form validators and its standard required-value validator.
package com.cyrinor.beehive.core.capi.webform;

import com.cyrinor.beehive.core.capi.localization.LocaleInformation;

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

    /**
     * Sets the value of the form parameter the context validates.
     */
    public static void setValue(ValidatorContext context, Object value)
    {
        ((FormParameter)context.getTarget()).setValue(value);
    }

    /**
     * @return the locale of the target's form, or null
     */
    public static LocaleInformation getLocaleInformation(ContextTarget target)
    {
        Form form = target.getForm();
        return form == null ? null : form.getLocale();
    }

    /**
     * Fails where the target holds no value: neither a value of its own nor, for a form parameter, one in a field.
     */
    public static class RequiredValidator implements Validator
    {
        @Override
        public ValidationResult validate(ValidatorContext context)
        {
            ContextTarget target = context.getTarget();
            boolean missing = isValueMissing(target.getValue())
                            && (!(target instanceof FormParameter) || ((FormParameter)target).isValueMissing());
            if (!missing)
            {
                return ValidationResult.SUCCESS;
            }
            return stopOnFailure(context) ? ValidationResult.FAILED : ValidationResult.FAILED_CONTINUE;
        }
    }
}
