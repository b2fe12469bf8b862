/*
 * Accepts a recently-viewed-items time unit only when the field already holds an Integer equal to
 * 60, 3600 or 87840; any other number, a String or a null value fails with FAILED_CONTINUE.
 */
package com.cyrinor.sellside.channel.base.internal.webform.application.preferences;

import com.cyrinor.beehive.core.capi.webform.Validator;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

public final class RecentlyViewedItemsTimeUnitValidator implements Validator {

    @Override
    public ValidationResult validate(ValidatorContext context) {
        Object value = context.getTarget().getValue();

        if (value instanceof Integer) {
            int intValue = ((Integer) value).intValue();
            switch (intValue) {
                case 60:
                case 3600:
                case 87840:
                    return ValidationResult.SUCCESS;
                default:
                    return ValidationResult.FAILED_CONTINUE;
            }
        }
        // No parsing happens here, so the text "60" fails.
        return ValidationResult.FAILED_CONTINUE;
    }
}
