/*
 * Checks a recently-viewed-items lifetime field against the form's ExpirationType parameter: the
 * value is taken as an Integer or parsed from a String, and it is limited to the range 1 through
 * 20000 only when ExpirationType is "Time"; any other type accepts the value as is.
 */
package com.cyrinor.sellside.channel.base.internal.webform.application.preferences;

import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.ValidationMethods;
import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;
import com.cyrinor.beehive.core.internal.webform.FormUtils;

public final class RecentlyViewedItemsLifetimeValidator implements Validator {

    @Override
    public ValidationResult validate(ValidatorContext context) {
        Object value = context.getTarget().getValue();

        Integer integerValue = null;

        if(value instanceof Integer) {
            integerValue = (Integer) value;
        }
        else if (value instanceof String) {
            integerValue = FormUtils.parseInteger((String) value);
            if(integerValue != null) {
                // A parsed String is written back to the field so later steps see the Integer.
                ValidationMethods.setValue(context, integerValue);
            }
        }
        FormParameter param = context.getForm().getParameter("ExpirationType");
        String test = param.getValue().toString();

        if(test.equals("Time")) {
            // Bounds are inclusive: 1 and 20000 pass, while 0 or 20001 fail, as does a value that
            // was neither an Integer nor a parsable String.
            if(integerValue == null || 1 > integerValue.intValue() || integerValue.intValue() > 20000) {
                return ValidationResult.FAILED_CONTINUE;
            }
            else {
                return ValidationResult.SUCCESS;
            }
        }

        return ValidationResult.SUCCESS;
    }
}
