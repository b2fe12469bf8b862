/*
 * Checks that the time unit validator accepts only the Integer unit values 60, 3600 and 87840, and
 * rejects any other number, text or null.
 */
package com.cyrinor.sellside.channel.base.internal.webform.application.preferences;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.cyrinor.beehive.core.capi.webform.FormParameter;
import com.cyrinor.beehive.core.capi.webform.Validator.ValidationResult;
import com.cyrinor.beehive.core.capi.webform.ValidatorContext;

import java.util.Collections;

import org.junit.jupiter.api.Test;

class RecentlyViewedItemsTimeUnitValidatorTest
{
    /**
     * The parameter stands alone, with no form, because the validator reads only its own value.
     */
    private static ValidationResult validate(Object value)
    {
        FormParameter unit = new FormParameter();
        unit.setValue(value);
        return new RecentlyViewedItemsTimeUnitValidator().validate(new ValidatorContext(unit, Collections.emptyMap()));
    }

    @Test
    void onlyTheOfferedUnitsAreAccepted()
    {
        assertEquals(ValidationResult.SUCCESS, validate(60));
        assertEquals(ValidationResult.SUCCESS, validate(3600));
        assertEquals(ValidationResult.SUCCESS, validate(87840));
        // 120 is a valid number but not an offered unit, so it fails.
        assertEquals(ValidationResult.FAILED_CONTINUE, validate(120));
        // The text "60" fails even though it spells an accepted unit, so the value's type matters
        // as well as its number.
        assertEquals(ValidationResult.FAILED_CONTINUE, validate("60"));
        assertEquals(ValidationResult.FAILED_CONTINUE, validate(null));
    }
}
